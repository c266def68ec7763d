/*
 * Runs the SDK authentication check over HTTPS off the main thread and reports the verdict to a
 * listener. doInBackground builds a query string from the first map argument, POSTs it, and stores
 * the reply text or an error message in an AuthResponse. onPostExecute then parses that reply as
 * JSON, sets the shared Config.authenticated flag when code is 100000, and calls onSuccess or
 * onFail. Both halves need the params given to the constructor: without them no request is sent
 * and no callback fires.
 */
package auth;

import android.os.AsyncTask;

import app.nfc.Logger;
import app.nfc.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTask extends AsyncTask<Map<String, String>, Void, AuthResponse> {
    public final String url = "https://auth.example/api/sdk/check";
    public final AuthParams params;

    public AuthTask(AuthParams params) {
        this.params = params;
    }

    @Override
    public final AuthResponse doInBackground(Map<String, String>... maps) {
        final AuthResponse response = new AuthResponse();
        final StringBuffer sb = new StringBuffer(url);
        sb.append("?");
        Map<String, String> params;
        // Only the first map is read; a null or empty map skips the request, leaving success false
        // and body null, so the listener gets onFail.
        if (maps != null && (params = maps[0]) != null && !params.isEmpty()) {
            for (final Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are appended without URL encoding, in the map's iteration order,
                // e.g. {type=1, sha1=AB:CD} gives ?type=1&sha1=AB:CD once the trailing ampersand
                // is removed.
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);

            if (this.params == null) return response;
            try {
                final URL url = new URL(sb.toString());
                final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setConnectTimeout(3000);
                connection.setDoOutput(true);// 使用 URL 连接进行输出
                connection.setDoInput(true);// 使用 URL 连接进行输入
                final OutputStream os = connection.getOutputStream();
                // 参数写入请求体
                os.write(sb.toString().getBytes("utf-8"));
                os.close();

                // Sends the request and waits for the status; the 3-second limit covers connecting
                // only, not reading the reply.
                final int responseCode = connection.getResponseCode();
                String body;
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    final InputStream is = connection.getInputStream();
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final byte[] data = new byte[1024];
                    int length;
                    // A null stream returns early with success still false.
                    if (is == null) return response;
                    while ((length = is.read(data)) != -1) {
                        baos.write(data, 0, length);
                    }
                    String s = new String(baos.toByteArray(), "utf-8");
                    body = s;
                    response.success = true;
                } else {
                    response.success = false;
                    // The body then holds the status code followed by the server's status message.
                    body = "请求失败：" + responseCode + connection.getResponseMessage();
                }
                response.body = body;
            } catch (Exception e) {
                e.printStackTrace();
                response.success = false;
                response.body = e.getMessage();
            }
        }

        return response;
    }

    @Override
    public final void onPostExecute(AuthResponse response) {
        if (this.params == null || response == null) return;
        if (response.success) {
            String body = response.body;
            JSONObject json;
            try {
                json = new JSONObject(body);
                // A missing code or msg, or a body that is not JSON, escapes the callback as a
                // RuntimeException instead of reaching onFail.
                final int code = json.getInt("code");
                final String msg = json.getString("msg");
                if (code == 100000) {
                    // Process-wide flag; this code sets it true here and never resets it.
                    Config.authenticated = true;
                    if (this.params.listener != null) {
                        this.params.listener.onSuccess();
                    }
                } else {
                    final String failStr = "SDK鉴权认证失败：" + msg;
                    Logger.log(failStr);
                    Logger.log("app_secret: " + (this.params.appSecret == null || this.params.appSecret.isEmpty() ? "" : "******") + "\npackageName: " + this.params.packageName + "\nsha1: " + this.params.sha1 + "\nversion: 2.0.9");
                    if (this.params.listener != null) {
                        this.params.listener.onFail(failStr);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            if (this.params.listener != null) {
                this.params.listener.onFail("SDK鉴权认证失败：null");
            }
        }
    }
}
