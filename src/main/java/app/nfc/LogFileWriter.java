/*
 * Appends one AES-encrypted, Base64-encoded message line to AndroidBluetoothLog.txt in the app
 * cache directory. NfcReadTask runs it on the shared single-thread executor, one task at a time.
 * Failures at each step are logged or printed, never thrown.
 */
package app.nfc;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public final class LogFileWriter implements Runnable {
    public final String message;
    public final Context context;

    @Override
    public final void run() {
        AesCipher cipher;
        synchronized (AesCipher.class) {
            if (AesCipher.instance == null) {
                AesCipher.instance = new AesCipher();
            }
            cipher = AesCipher.instance;
        }
        // 加密log，隐藏数据
        String message = cipher.encrypt(this.message);

        String cachePath = context.getCacheDir().getPath();

        try {
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

            Logger.log(e.toString());
        }

        try {
            File file = new File(cachePath + "/AndroidBluetoothLog.txt");
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String fileName = cachePath + "/AndroidBluetoothLog.txt";
        message = message + "\r\n";

        try {
            File file = new File(fileName);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + fileName);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes file content synchronously to storage, and seeking to the current
            // length turns each write into an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            raf.write(message.getBytes());
            raf.close();

        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    public LogFileWriter(final Application context, final String message) {
        this.message = message;
        this.context = context;
    }
}
