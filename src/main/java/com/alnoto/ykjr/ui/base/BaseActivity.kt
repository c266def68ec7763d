package com.alnoto.ykjr.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen: its content view (none when null), then initData, then initListener.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentView()?.let { setContentView(it) }
        initData()
        initListener()
    }

    abstract fun getContentView(): View?

    abstract fun initData()

    abstract fun initListener()

    /** The status bar's height in px. */
    fun getStatusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
