/*
 * Runs one NFC tag scan off the main thread through NfcReader.scanTag, then reports the outcome to
 * ElreNorManage on the main thread. The result flags are checked in priority order: not
 * authorized, scan succeeded, activated, then any message. A result that matches none of these and
 * has an empty message reports nothing.
 */
package app.nfc;

import android.app.Application;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.glucose.decode.GlucoseDecoder;
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.enums.FailureType;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NfcReadTask extends AsyncTask<Tag, Void, ReadResult> {
    public final NfcReader owner;

    public final ReadResult doInBackground(Tag... data) {
        Tag tag = data[0];
        return NfcReader.scanTag(owner, tag);
    }

    public final void onPostExecute(ReadResult result) {
        super.onPostExecute(result);
        // Both reader fields are reset before any reporting, whatever the outcome.
        owner.reading = false;
        owner.lastReadTime = 0L;
        if (!result.authorized) { // 未鉴权，提醒上层
            if (ElreNorManage.getInstance().getApplication() != null) {
                long currentTime = System.currentTimeMillis();
                String timeText = DateFormats.timeFormat.format(new Date(currentTime));
                String msg = timeText + " SDK尚未鉴权认证，无法使用";
                Application application = ElreNorManage.getInstance().getApplication();
                // Creates the shared single-thread executor lazily under the class lock, so two
                // concurrent first uses cannot create two executors. The timestamped log line is
                // written only when an Application is registered.
                synchronized (ExecutorHolder.class) {
                    Runnable task = (Runnable) (new LogFileWriter(application, msg));
                    ExecutorService executor = ExecutorHolder.executor;
                    if (ExecutorHolder.executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                        ExecutorHolder.executor = executor;
                    }
                    executor.execute(task);
                }
            }
            ElreNorManage.getInstance().notifyFailureRead("SDK尚未鉴权认证，无法使用", FailureType.errorUnAllowUse);
            Logger.log("SDK尚未鉴权认证，无法使用");
        } else if (result.scanSucceeded) {
            // Decoding needs both the static sensor data and this reader's tag id. If either is
            // null, the scan is reported as incomplete.
            if (NfcReader.sensorData != null && owner.tagId != null) {
                GlucoseDecoder glucoseDecoder = GlucoseDecoder.getInstance();
                glucoseDecoder.decode(NfcReader.sensorData, owner.tagId, owner.responseData, 0, true, "");
            } else {
                ElreNorManage.getInstance().notifyFailureRead("扫描异常，获取的数据不完整");
            }
        } else if (result.activated) {
            ElreNorManage.getInstance().notifyDeviceSensorActivateStatus(true);
        } else if (!TextUtils.isEmpty(result.message)) {
            // An activation failure is reported on both the activation channel and the
            // read-failure channel.
            if (result.activateFailed) {
                ElreNorManage.getInstance().notifyDeviceSensorActivateStatus(false);
                ElreNorManage.getInstance().notifyFailureActivate(result.message);
            }

            ElreNorManage.getInstance().notifyFailureRead(result.message);
        }
    }

    public NfcReadTask(final NfcReader reader) {
        super();
        this.owner = reader;
    }
}
