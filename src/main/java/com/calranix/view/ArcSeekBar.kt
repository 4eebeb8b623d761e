/*
 * Draws a background arc and a progress arc over it. setProgress clamps the value and invalidates
 * the view, and onDraw reads progress on each redraw.
 */
package com.calranix.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.calranix.R
import com.calranix.utils.ResUtil

/**
 * An arc of 270 degrees filled in proportion to a progress from 0 to 100.
 */
class ArcSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
    }

    fun setProgress(progress: Int) {
        // Out-of-range values are clamped, so 150 becomes 100.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by the stroke width on every side, so the stroke is not clipped at the view's
        // edges.
        val rect = RectF(paint.strokeWidth, paint.strokeWidth, width - paint.strokeWidth, height - paint.strokeWidth)
        paint.color = ResUtil.getColor(R.color.arcBackground)
        canvas.drawArc(rect, 135f, 270f, false, paint)
        paint.color = ResUtil.getColor(R.color.colorPrimary)
        // The sweep scales 270 degrees by progress; 33 gives 270f * 33 / 100 = 89.1 degrees.
        canvas.drawArc(rect, 135f, 270f * progress / 100, false, paint)
    }
}
