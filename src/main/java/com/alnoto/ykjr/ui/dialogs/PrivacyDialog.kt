/*
 * Shows the privacy agreement prompt: a text block in which the two bracketed agreement titles are
 * links that open web pages, plus agree and disagree buttons. The dialog ignores the back key and
 * outside taps, so the caller gets 1 for agree or 0 for disagree through the ComCallBack. The span
 * offsets depend on the exact wording of the text, so editing the text means recounting them.
 */
package com.alnoto.ykjr.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alnoto.ykjr.common.ComCallBack
import com.alnoto.ykjr.databinding.DialogPrivacyBinding
import com.alnoto.ykjr.utils.LogUtil

/**
 * 隐私协议对话框
 */
class PrivacyDialog(
    private val mContext: Activity, private val callback: ComCallBack<Int>
) : Dialog(mContext) {

    private lateinit var viewBinding: DialogPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogPrivacyBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(viewBinding.root)

        val str = SpannableString("您点击“同意“即表示您已阅读并同意《用户协议》以及《隐私政策》我们依据最新的法律，向您说明该软件的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款我们承诺:\n" +
                "我们会严格按照《网络安全法》、《信息网络传播保护条例》等保护您的个人信息:如果未经您的授权，我们不会使用您的个人信息用于您未授权的其他途径或目的。")
        // Indices 17 to 23 cover 《用户协议》 with its brackets: the text before it, 您点击“同意“即表示您已阅读并同意,
        // is 17 characters long, and the end index is exclusive.
        str.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //点击事件
                LogUtil.LOGD("click1")
                val uri =
                    Uri.parse("https://portal.example/health/user/protocol?type=user_agreement")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Starting the view intent from the Activity passed in means no new-task flag is
                // needed.
                mContext.startActivity(intent)
            }

            // Overriding updateDrawState without calling super sets only the color, so the link is
            // drawn without the default underline.
            override fun updateDrawState(paint: TextPaint) {
                //设置文字的颜色
                paint.color = Color.parseColor("#5B8FFF")
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //SPAN_EXCLUSIVE_EXCLUSIVE 不要向前扩展边界
        // Start 25, end 31: characters 25 to 30, which is 《隐私政策》 including its brackets.
        str.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //点击事件
                LogUtil.LOGD("click2")
                val uri =
                    Uri.parse("https://portal.example/health/user/protocol?type=privacy_agreement")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                mContext.startActivity(intent)
            }

            override fun updateDrawState(paint: TextPaint) {
                //设置文字的颜色
                paint.color = Color.parseColor("#5B8FFF")
            }
        }, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps on the text to the spans' onClick handlers, and without
        // it the spans render but do nothing. The transparent highlight hides the tap background.
        viewBinding.contentTv.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.contentTv.highlightColor = Color.TRANSPARENT
        viewBinding.contentTv.text = str

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // 设置点击 同意
        viewBinding.agreeTv.setOnClickListener {
            dismiss()
            callback.onResult(1)
        }

        //设置点击 不同意
        viewBinding.disagreeTv.setOnClickListener {
            dismiss()
            callback.onResult(0)
        }
    }

}
