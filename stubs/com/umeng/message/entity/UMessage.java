// Stand-in for Umeng push's message (the push SDK with it is not served here): the raw JSON body.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }
}
