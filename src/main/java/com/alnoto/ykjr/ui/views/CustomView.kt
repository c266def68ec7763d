/*
 * A ConstraintLayout that throws away the left, top and right system window insets. It also drops
 * the bottom inset whenever CommonUtils reports a bottom bar height above 20. The same rule is
 * applied on both the legacy fitSystemWindows path and the onApplyWindowInsets path.
 */
package com.alnoto.ykjr.ui.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.utils.LogUtil

class CustomView: ConstraintLayout {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * The rect is changed in place before it reaches the superclass, so padding from the system
     * insets is only applied where values remain.
     */
    override fun fitSystemWindows(insets: Rect): Boolean {
        insets.left = 0
        insets.top = 0
        insets.right = 0
        val bottomHeight = CommonUtils.getBottomBarHeight(context)
        if (bottomHeight > 20)
            insets.bottom = 0
        LogUtil.LOGD("bottomHeight...>$bottomHeight")
        return super.fitSystemWindows(insets)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val bottomHeight = CommonUtils.getBottomBarHeight(context)
        return super.onApplyWindowInsets(
            insets.replaceSystemWindowInsets(0, 0, 0,
                if (bottomHeight > 20) 0 else insets.systemWindowInsetBottom
            )
        )
    }
}
