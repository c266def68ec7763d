// Stand-in for Umeng push's registration callback (the push SDK with it is not served here).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
