/*
 * Draws two concentric 270-degree ring gauges, each a background track with a progress arc drawn
 * over it. setDataProgress clamps both fractions and calls invalidate, and onDraw then turns them
 * into sweep angles. onMeasure keeps the view square so the rings stay circular. One Paint is
 * reused for all four arcs, and only its color changes between draws.
 */
package com.alnoto.ykjr.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class ArcView: View {

    private val mOutPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        isDither = true
        strokeWidth = 50f
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Drives the geometry: half of it insets the outer ring, and it plus mSpace insets the inner
     * ring.
     */
    private var strokeWidth = 50
    private var mSpace = 6f
    private var mProgress1 = 0f
    private var mProgress2 = 0f

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)


    /**
     * Out-of-range values are clamped, so (1.4, -0.2) is stored as 1.0 and 0.0.
     */
    fun setDataProgress(outerProgress: Float, innerProgress: Float) {
        mProgress1 = outerProgress
        if (outerProgress < 0) {
            mProgress1 = 0f
        }
        if (mProgress1 > 1.0f) {
            mProgress1 = 1.0f;
        }
        mProgress2 = innerProgress
        if (innerProgress < 0) {
            mProgress2 = 0f
        }
        if (mProgress2 > 1.0f) {
            mProgress2 = 1.0f
        }
        invalidate()
    }

    /**
     * Both sides take the smaller spec size, so 400 by 600 becomes 400 by 400.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val min = min(width, height)
        setMeasuredDimension(min.toInt(), min.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val left: Float = (strokeWidth / 2f)
        val top: Float = (strokeWidth / 2f)
        val right: Float = measuredWidth - (strokeWidth / 2f)
        val bottom:Float = measuredHeight - (strokeWidth / 2f)
        mOutPaint.setColor(Color.parseColor("#FFEEEA"))
        var rf = RectF(left, top, right, bottom)
        // The arc starts at 135 degrees and sweeps 270 clockwise, which leaves a 90-degree gap at
        // the bottom.
        canvas.drawArc(rf,135f, 270f, false, mOutPaint)
        // inner circle
        mOutPaint.setColor(Color.parseColor("#CFE5F8"))
        // The inner ring sits 50 + 6 = 56 px inside the outer ring's bounds on each side.
        val offset: Float =  (strokeWidth + mSpace)
        rf = RectF(
            offset + left, offset + top,
            right - offset, bottom - offset)
        canvas.drawArc(rf,135f, 270f,false, mOutPaint)

        // Progress maps linearly onto the 270-degree track, so 0.5 gives a 135-degree sweep.
        var angle = 270 * mProgress1
        mOutPaint.setColor(Color.parseColor("#F32423"))
        canvas.drawArc(
            RectF(
                left, top,
                right, bottom),
            135f, angle, false, mOutPaint)

        angle = 270 * mProgress2
        mOutPaint.setColor(Color.parseColor("#2671FE"))
        canvas.drawArc(
            RectF(
                offset + left, offset + top,
                right - offset, bottom - offset),
            135f, angle, false, mOutPaint)
    }
}
