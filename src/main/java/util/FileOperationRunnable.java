package util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;

import java.io.File;

import app.nfc.Logger;
import app.nfc.PreferencesHolder;
import app.nfc.PreferencesStore;

/**
 * The SDK's once-a-day clean-up: deletes the log file in the cache folder and stores the time as
 * deleteBluetoothLogTime, so that it runs again only on another day.
 */
public final class FileOperationRunnable implements Runnable {
    @Override
    public void run() {
        Application application = ElreNorManage.getInstance().getApplication();
        if (application == null) {
            return;
        }
        PreferencesStore store = PreferencesHolder.store;
        if (store.preferences == null) {
            store.preferences = application.getSharedPreferences("ElreNorBloodSugarData", Context.MODE_PRIVATE);
        }
        File log = new File(application.getCacheDir(), "AndroidBluetoothLog.txt");
        if (log.exists() && !log.delete()) {
            Logger.log("删除蓝牙日志失败");
            return;
        }
        SharedPreferences.Editor editor = store.preferences.edit();
        editor.putLong("deleteBluetoothLogTime", System.currentTimeMillis());
        editor.commit();
    }
}
