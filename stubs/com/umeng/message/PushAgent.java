// Stand-in for Umeng push's agent (the push SDK with it is not served here). The push service
// cannot be reached: registration gives this install a local device token, and the aliases set
// and deleted are kept here, by alias type.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences preferences;
    private final Map<String, String> aliases = new HashMap<>();
    private boolean started;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void onAppStart() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "alias set");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean held = alias != null && alias.equals(aliases.get(type));
        if (held) {
            aliases.remove(type);
        }
        callback.onMessage(held, held ? "alias deleted" : "no such alias");
    }

    /** The alias held for a type, or null. */
    public String getAlias(String type) {
        return aliases.get(type);
    }
}
