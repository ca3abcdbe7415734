/*
 * Keeps one matrix that holds the fitted transform plus every pinch and drag, and assigns it to
 * the view after each change. fit() resets the matrix and zoom whenever the size or drawable
 * changes or on a double tap. A pinch or a one-finger drag posts a scale or translation, then
 * keepInside() re-clamps the picture. zoom tracks the scale relative to the fitted view, so the
 * fitted view is the 1x floor.
 */
package com.aldalia.hrxpert.CustomUtilActivity

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that fits its picture and lets the user zoom it with two fingers (1x to 5x), drag it
 * while zoomed, and double-tap back to the fitted view.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * This is the working transform. Changes go here first and then reach the view through
     * imageMatrix.
     */
    private val imageMatrix0 = Matrix()
    /**
     * This is the scale relative to the fitted picture. onScale keeps it between 1 and 5.
     */
    private var zoom = 1f
    /**
     * These hold the last position of the finger leading the drag, in view coordinates.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is clamped so the resulting zoom stays in range. For example, zoom 4 with
            // scaleFactor 1.5 would give 6, so it is clamped to 5 and the factor becomes 1.25. At
            // zoom 1, pinching in gives a factor of 1.
            val factor = (zoom * detector.scaleFactor).coerceIn(1f, 5f) / zoom
            zoom *= factor
            // Scaling about the focus point keeps the spot between the fingers still.
            imageMatrix0.postScale(factor, factor, detector.focusX, detector.focusY)
            keepInside()
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            fit()
            return true
        }
    })

    init {
        // MATRIX is needed for imageMatrix to take effect; other scale types lay the picture out
        // themselves.
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        fit()
    }

    /** Centres the whole picture in the view, at zoom 1. */
    private fun fit() {
        val d = drawable ?: return
        // This skips the fit before layout, and for drawables with no intrinsic size, such as a
        // colour drawable (-1).
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        imageMatrix0.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        zoom = 1f
        imageMatrix = imageMatrix0
    }

    /** Keeps the zoomed picture over the view: centred when smaller, else no gap at an edge. */
    private fun keepInside() {
        val d = drawable ?: return
        val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrix0.mapRect(r)
        // For example, a picture mapped to 50..850 in a 1000-wide view is narrower than the view,
        // so it moves by 500 − 450 = 50 and is centred at 100..900. One mapped to 20..1220 is
        // wider and has a gap on the left, so it moves by −20.
        imageMatrix0.postTranslate(shift(r.left, r.right, width), shift(r.top, r.bottom, height))
        imageMatrix = imageMatrix0
    }

    /**
     * When the picture fits, it is centred. Otherwise a left or top gap is closed first, then a
     * right or bottom gap, else nothing moves.
     */
    private fun shift(lo: Float, hi: Float, size: Int): Float = when {
        hi - lo <= size -> size / 2f - (lo + hi) / 2f
        lo > 0f -> -lo
        hi < size -> size - hi
        else -> 0f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event before the drag handling below.
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // The finger that stays down leads the drag.
                val i = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                lastX = event.getX(i); lastY = event.getY(i)
            }
            // Dragging needs exactly one finger, no pinch in progress, and zoom above 1. event.x
            // reads pointer 0.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress && zoom > 1f) {
                imageMatrix0.postTranslate(event.x - lastX, event.y - lastY)
                keepInside()
                lastX = event.x; lastY = event.y
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true
    }
}
