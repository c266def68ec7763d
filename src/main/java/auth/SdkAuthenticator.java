/*
 * Gathers the app's identity and starts the asynchronous authentication check. authenticate reads
 * the stored app_secret from a SharedPreferences opened on first use and kept in
 * PreferencesHolder's shared store. It computes the signing-certificate SHA-1 list and puts it,
 * with the package name, type and version, into a parameter map for a new AuthTask. The SHA-1 list
 * is cached in ObjectRegistry under "SHA1", so signatures are read and hashed only on the first
 * call. As with any AsyncTask, authenticate is meant to be called on the main thread.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.InterfaceShare.DeviceAuthenticationListener;

import app.nfc.ObjectRegistry;
import app.nfc.PreferencesHolder;
import app.nfc.PreferencesStore;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class SdkAuthenticator {

    public static void authenticate(DeviceAuthenticationListener listener) {
        // Without an application there is no context for preferences or package data, so nothing
        // is sent and the listener is never called.
        if (ElreNorManage.getInstance().getApplication() == null) return;

        final PreferencesStore store = PreferencesHolder.store;
        String appSecret = "";
        // 首次使用时初始化 SharedPreferences
        if (store.preferences == null && ElreNorManage.getInstance().getApplication() != null) {
            store.preferences = ElreNorManage.getInstance().getApplication().getSharedPreferences("ElreNorBloodSugarData", Context.MODE_PRIVATE);
        }
        final SharedPreferences preferences = store.preferences;
        if (preferences != null) {
            // A missing key yields an empty secret, which is still sent.
            appSecret = preferences.getString("app_secret", "");
        }

        final Map<String, String> params = new HashMap<>();
        final String packageName = ElreNorManage.getInstance().getApplication().getPackageName();
        final String sha1 = getSHA1(ElreNorManage.getInstance().getApplication());
        params.put("type", "1");
        params.put("app_secret", appSecret);
        params.put("package_name", packageName);
        params.put("sha1", sha1);
        params.put("version", "2.0.9");

        // The request runs in the background; the listener hears the result in onPostExecute.
        new AuthTask(new AuthParams(listener, appSecret, packageName, sha1)).execute(params);
    }

    /**
     * Returns the SHA-1 fingerprints of the app's signing certificates joined by commas, e.g. two
     * certificates give "AA:…:01,BB:…:02". The result is an empty string when the context or
     * package name is null or no fingerprint was collected.
     */
    private static String getSHA1(Context context) {
        StringBuffer sb = new StringBuffer();
        ArrayList<String> list = null;
        if (context != null) {
            String packageName = context.getPackageName();
            if (packageName != null) {
                // A cached list is reused even when empty, so a failed lookup is not retried
                // later.
                if (ObjectRegistry.registry.get("SHA1") != null) {
                    list = (ArrayList<String>) ObjectRegistry.registry.get("SHA1");
                } else {
                    list = new ArrayList<>();
                    try {
                        // 获取指定包名对应的安装包信息
                        Signature[] signatures = null;
                        try {
                            signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                        } catch (Exception ex) {
                            // If the lookup fails, signatures stays null, the loop below throws,
                            // and the outer catch leaves the list empty.
                            ex.toString();
                        }
                        for (Signature signature : signatures) {
                            final byte[] byteArray = signature.toByteArray();
                            // Kept if hashing fails, so each certificate still adds one entry.
                            String sha1 = "error!";
                            try {
                                // 字节数组转为16进制字符串
                                MessageDigest md = MessageDigest.getInstance("SHA1");
                                if (md != null) {
                                    String hex = bytes2Hex(md.digest(byteArray));
                                    // 去掉末尾的冒号
                                    sha1 = hex.substring(0, hex.length() - 1);
                                }
                            } catch (Exception e) {
                                e.toString();
                            }
                            list.add(sha1);
                        }
                    } catch (Exception e) {
                        e.toString();
                    }

                    ObjectRegistry.registry.put("SHA1", list);
                }
            }
        }

        // 将多个SHA1值拼接
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String sha1 = list.get(i);
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(sha1);
            }
        }
        return sb.toString();
    }

    /**
     * Each byte becomes two uppercase hex digits plus a colon, e.g. {0x0A, 0xFF} gives "0A:FF:",
     * which is why the caller drops the last character.
     */
    private static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // 加上 0x100 保证每个字节都输出2个16进制位
            String tmp = Integer.toHexString(b & 0xff | 0x100).substring(1, 3).toUpperCase();
            sb.append(tmp).append(":");
        }
        return sb.toString();
    }
}
