// Stand-in for the ZXing scanner view (not served by any registry here). The camera is a device:
// the host hands the preview frames to decodeFrame, which decodes them with ZXing core and reports
// a found code to the listener while the preview runs.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

public class ScannerView extends FrameLayout {
    private OnScannerCompletionListener listener;
    private ScannerOptions options;
    private boolean previewing;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    public void restartPreviewAfterDelay(long delayMs) {
        postDelayed(() -> previewing = true, delayMs);
    }

    /** One preview frame: decoded with ZXing; a found code stops the preview and is reported. */
    public boolean decodeFrame(Bitmap frame) {
        if (!previewing || listener == null) {
            return false;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        }
        previewing = false;
        listener.onScannerCompletion(result, ResultParser.parseResult(result), frame);
        return true;
    }
}
