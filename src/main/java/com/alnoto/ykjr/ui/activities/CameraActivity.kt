/*
 * Scans a barcode or QR code and hands the decoded text back to the launching activity. initData
 * registers this activity as the scanner view's completion listener and sets the frame, the
 * white-tinted laser drawable and the tip text. onResume and onPause pass the lifecycle on to the
 * scanner view. The first non-empty result vibrates the device, is stored under "SCAN_RESULT" with
 * RESULT_OK, and finishes the screen.
 */
package com.alnoto.ykjr.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.alnoto.ykjr.R
import com.alnoto.ykjr.databinding.ActivityCameraBinding
import com.alnoto.ykjr.ui.base.BaseActivity
import com.alnoto.ykjr.utils.LogUtil
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerOptions

class CameraActivity : BaseActivity(), OnScannerCompletionListener {

	private lateinit var viewBinding: ActivityCameraBinding

	override fun getContentView(): View {
		viewBinding = ActivityCameraBinding.inflate(layoutInflater)
		return viewBinding.root
	}

	override fun initData() {
		initializeQRCamera()
	}

	override fun initListener() {
		viewBinding.backIv.setOnClickListener { finish() }
	}

	override fun onResume() {
		viewBinding.scannerView.onResume()
		super.onResume()
	}

	override fun onPause() {
		viewBinding.scannerView.onPause()
		super.onPause()
	}

	/**
	 * 初始化摄像头
	 */
	private fun initializeQRCamera() {
		viewBinding.scannerView.setOnScannerCompletionListener(this)
		val drawable = ContextCompat.getDrawable(this, R.drawable.scan_image)
		// The !! throws if the resource cannot be loaded. mutate gives this drawable its own
		// state, so the tint does not change other users of scan_image.
		val wrappedDrawable = DrawableCompat.wrap(drawable!!)
		val mutableDrawable: Drawable = wrappedDrawable.mutate()
		// The hex literal is a Long, so toInt turns it into the ARGB int for opaque white.
		DrawableCompat.setTint(mutableDrawable, 0xFFFFFFFF.toInt())

		val builder = ScannerOptions.Builder()
		builder.setFrameStrokeColor(0xFFFFFFFF.toInt()).setFrameStrokeWidth(1.5f)
		.setFrameSize(256, 256).setFrameCornerLength(22).setFrameCornerWidth(2).setFrameCornerColor(0xFFFFFFFF.toInt())
		.setFrameCornerInside(true).setLaserLine(ScannerOptions.LaserStyle.DRAWABLE_LINE, mutableDrawable)
		.setTipText("请扫描设备条形码或二维码").setTipTextSize(19).setTipTextColor(resources.getColor(R.color.white))
		viewBinding.scannerView.setScannerOptions(builder.build())
	}

	override fun onScannerCompletion(rawResult: Result?, parsedResult: ParsedResult?, barcode: Bitmap?) {
		LogUtil.LOGD("result...>${rawResult?.text}")
		val resultText = rawResult?.text ?: ""
		// Null or empty results are ignored, so scanning continues until real text arrives.
		if (resultText.isNotEmpty()) {
			vibrate()
			viewBinding.scannerView.restartPreviewAfterDelay(0)
			val intent = Intent()
			intent.putExtra("SCAN_RESULT", resultText)
			setResult(RESULT_OK, intent)
			finish()
		}
	}

    /**
     * 震动
     */
    private fun vibrate() {
        val vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // This vibrates for 200 milliseconds, which needs the VIBRATE permission.
        vibrator.vibrate(200)
    }
}
