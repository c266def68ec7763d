package app.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage;
import com.elrenor.bloodSugar.enums.FailureType;
import com.elrenor.bloodSugar.enums.NFCReadType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a sensor over NFC (ISO 15693, Android's NfcV). A tag comes either in reader mode or by
 * foreground dispatch, as initNFC is asked; each tag is read once at a time in NfcReadTask.
 */
public final class NfcReader {
    /** The sensor memory read: 43 blocks of 8 bytes. */
    private static final int BLOCKS = 43;
    /** ISO 15693 request flag: high data rate. */
    private static final byte HIGH_RATE = 0x02;
    private static final byte READ_SINGLE_BLOCK = 0x20;
    /** Custom commands of the sensor's chip, with its manufacturer code. */
    private static final byte PATCH_INFO = (byte) 0xA1;
    private static final byte ACTIVATE = (byte) 0xA0;
    private static final byte MANUFACTURER = 0x07;

    private static NfcReader instance;
    /** The last sensor memory read, for NfcReadTask to decode. */
    public static byte[] sensorData;

    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;
    public boolean reading;
    public long lastReadTime;
    public byte[] tagId;
    public byte[] responseData;
    private Activity activity;
    private NFCReadType readType;

    public static synchronized NfcReader getInstance() {
        if (instance == null) {
            instance = new NfcReader();
        }
        return instance;
    }

    public void initNFC(AppCompatActivity activity, NFCReadType readType) {
        this.activity = activity;
        this.readType = readType;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter == null) {
            ElreNorManage.getInstance().notifyFailureRead("该手机不支持NFC", FailureType.errorUnknown);
            return;
        }
        if (readType == NFCReadType.onIntent) {
            Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        }
        onResumeNFC();
    }

    public void onResumeNFC() {
        if (nfcAdapter == null || activity == null) {
            return;
        }
        if (readType == NFCReadType.onIntent) {
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        } else {
            nfcAdapter.enableReaderMode(activity, new NfcTagCallback(this),
                    NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }
    }

    public void onPauseNFC() {
        if (nfcAdapter == null || activity == null) {
            return;
        }
        if (readType == NFCReadType.onIntent) {
            nfcAdapter.disableForegroundDispatch(activity);
        } else {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    public void nfcToOnNewIntent(Intent intent) {
        Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            readTagData(tag);
        }
    }

    public void readTagData(Tag tag) {
        onTagDiscovered(tag);
    }

    /** Starts reading the tag unless a read is under way. */
    public void onTagDiscovered(Tag tag) {
        if (reading) {
            return;
        }
        reading = true;
        lastReadTime = System.currentTimeMillis();
        if (Config.nfcVibrate && ElreNorManage.getInstance().getApplication() != null) {
            Vibrator vibrator = (Vibrator) ElreNorManage.getInstance().getApplication()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        new NfcReadTask(this).execute(tag);
    }

    /**
     * Scans one tag: the licence check first; then the sensor is activated when activation is
     * allowed, else its memory is read when reading is allowed. An IOException's message is handed
     * on (a tag taken away too early gives "Tag was lost.").
     */
    public static ReadResult scanTag(NfcReader reader, Tag tag) {
        ReadResult result = new ReadResult();
        if (!ElreNorManage.getInstance().isAuthentication()) {
            result.authorized = false;
            return result;
        }
        result.authorized = true;
        NfcV nfcV = NfcV.get(tag);
        if (nfcV == null) {
            result.message = "不支持的NFC标签";
            return result;
        }
        boolean activating = ElreNorManage.getInstance().checkAllowAbbottActivation();
        try {
            nfcV.connect();
            reader.tagId = tag.getId();
            byte[] patchInfo = nfcV.transceive(new byte[]{HIGH_RATE, PATCH_INFO, MANUFACTURER});
            reader.responseData = patchInfo.length > 1 ? Arrays.copyOfRange(patchInfo, 1, patchInfo.length) : null;
            if (activating) {
                byte[] answer = nfcV.transceive(new byte[]{HIGH_RATE, ACTIVATE, MANUFACTURER});
                if (answer.length > 0 && answer[0] == 0) {
                    result.activated = true;
                } else {
                    result.activateFailed = true;
                    result.message = "探头激活失败";
                }
            } else if (ElreNorManage.getInstance().checkAllowAbbottNFCReadData()) {
                ByteArrayOutputStream memory = new ByteArrayOutputStream();
                for (int block = 0; block < BLOCKS; block++) {
                    byte[] answer = nfcV.transceive(new byte[]{HIGH_RATE, READ_SINGLE_BLOCK, (byte) block});
                    if (answer.length < 9 || answer[0] != 0) {
                        throw new IOException("读取探头数据失败：" + block);
                    }
                    memory.write(answer, 1, 8);
                }
                sensorData = memory.toByteArray();
                result.scanSucceeded = true;
            } else {
                result.message = "未开启NFC读取数据";
            }
        } catch (IOException e) {
            result.activateFailed = activating;
            result.message = e.getMessage();
        } finally {
            try {
                nfcV.close();
            } catch (IOException ignored) {
                // the tag is gone already
            }
        }
        return result;
    }
}
