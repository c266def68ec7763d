// Stand-in for Umeng push's alias callback (the push SDK with it is not served here).
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
