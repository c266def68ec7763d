/*
 * Resizes the activity's content child by hand whenever a global layout pass changes the visible
 * window bottom. Creating an instance through assistActivity registers the listener, and from then
 * on each layout pass goes through possiblyResizeChildOfContent. That method compares the visible
 * frame with the root view height to decide whether the keyboard is showing, then sets the child's
 * FrameLayout height. Whether the height changes while the keyboard is up, and by how much it is
 * reduced, depend on the shared companion state.
 */
package com.alnoto.ykjr.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

class AndroidBug5497Workaround private constructor(activity: Activity) {
    var haveNavbar: Boolean
    private val mChildOfContent: View
    private var usableHeightPrevious = 0
    private val frameLayoutParams: FrameLayout.LayoutParams

    /**
     * Returns 0 whenever haveNavbar is false or the device reports a permanent menu key.
     */
    private fun getNavigationBarHeight(context: Context): Int {
        if (!haveNavbar) {
            return 0
        }
        var result = 0
        val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
        if (!hasMenuKey) {
            val resourceId =
                context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    /**
     * Returns the platform's navBarInteractionMode integer, or 0 if that resource cannot be found.
     */
    private fun isEdgeToEdgeEnabled(context: Context): Int {
        val resources: Resources = context.resources
        val resourceId: Int = resources.getIdentifier(
            "config_navBarInteractionMode",
            "integer", "android"
        )
        return if (resourceId > 0) {
            resources.getInteger(resourceId)
        } else 0
    }

    companion object {
        var needAddAmount = 0
        var listenState = false
        /**
         * This state is shared by every instance. When state is false, the keyboard branch leaves
         * the height unchanged.
         */
        fun setListenState(state: Boolean, amount: Int) {
            listenState = state
            needAddAmount = amount
        }

        /**
         * The instance is not kept anywhere; only the listener it registers holds on to it.
         */
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }

    /**
     * 解决需要底部虚拟按键时 SOFT_INPUT_ADJUST_RESIZE 失效的问题
     */
    private fun possiblyResizeChildOfContent() {
        val usableHeightSansKeyboard = computeUsableHeight()
        // The child is only resized when the visible bottom differs from the last pass.
        if (usableHeightSansKeyboard != usableHeightPrevious) {
            val heightSansKeyboard = mChildOfContent.rootView.height
            val heightDifference = heightSansKeyboard - usableHeightSansKeyboard
            // The keyboard counts as shown when more than a quarter of the root height is hidden.
            // For example, root 2000 and visible bottom 1200 give 800 / 500 = 1.6.
            val visibleRate = heightDifference / (heightSansKeyboard.toFloat() / 4)
            if (visibleRate > 1) { //软键盘弹出
                if (listenState) {
                    frameLayoutParams.height =
                        heightSansKeyboard - heightDifference - Companion.needAddAmount
                }
                LogUtil.LOGD("keyboard showKeyBoard.>${frameLayoutParams.height}")
            } else { //无软键盘
                frameLayoutParams.height =
                    heightSansKeyboard - getNavigationBarHeight(mChildOfContent.context)
                LogUtil.LOGD("keyboard hide KeyBoard..>${frameLayoutParams.height}")
            }
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightSansKeyboard
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return (r.bottom)
    }



    init {
        // haveNavbar is false only when the interaction mode equals 2.
        haveNavbar = isEdgeToEdgeEnabled(activity) != 2
        LogUtil.LOGD("keyboard vaue .. >$haveNavbar")
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
        frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
    }
}
