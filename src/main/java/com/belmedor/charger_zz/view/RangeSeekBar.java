/*
 * Maps each thumb among three forms: a normalized place from 0 to 1, a screen x and a value of the
 * bar's number type. A touch becomes a normalized place that moves the thumb chosen on the press.
 * The bar then redraws and reports both values to the listener on every press, move and release.
 */
package com.belmedor.charger_zz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between an absolute minimum and maximum. Dragging the
 * thumb nearer the finger moves it; the thumbs cannot pass each other.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final T mAbsoluteMin;
    private final double mMin, mMax;
    /**
     * Twelve dp, which is also the inset at each end so that whole thumbs fit inside the view.
     */
    private final float mThumbRadius;
    /** The thumbs' places between 0 (absolute minimum) and 1 (absolute maximum). */
    private double mNormalizedMin = 0d, mNormalizedMax = 1d;
    /**
     * Chosen on the press and kept for the moves and the release that follow.
     */
    private boolean mDraggingMin;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        mAbsoluteMin = absoluteMinValue;
        mMin = absoluteMinValue.doubleValue();
        mMax = absoluteMaxValue.doubleValue();
        mThumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Linear over the absolute range: with 0 to 100 and place 0.125, v is 12.5, which an
        // Integer bar rounds to 13.
        double v = mMin + normalized * (mMax - mMin);
        Number n;
        if (mAbsoluteMin instanceof Integer) {
            n = (int) Math.round(v);
        } else if (mAbsoluteMin instanceof Long) {
            n = Math.round(v);
        } else if (mAbsoluteMin instanceof Float) {
            n = (float) v;
        } else {
            n = v;
        }
        return (T) n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the bar asks for 16 radii, which is 576 px at a 36 px radius; the
        // height is 3 radii unless it is given exactly.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (mThumbRadius * 16) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (mThumbRadius * 3);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    private float toScreen(double normalized) {
        // At 576 px wide with a 36 px radius, place 0.5 lands at 36 + 0.5 × 504 = 288.
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * mThumbRadius;
        // Clamped to 0..1; before layout the width can be zero or less, which yields 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - mThumbRadius) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(mThumbRadius, cy, getWidth() - mThumbRadius, cy, mPaint);
        mPaint.setColor(Color.parseColor("#1AAD19"));
        // The chosen range is painted green over the grey track, and both thumbs share that
        // colour.
        canvas.drawLine(toScreen(mNormalizedMin), cy, toScreen(mNormalizedMax), cy, mPaint);
        canvas.drawCircle(toScreen(mNormalizedMin), cy, mThumbRadius, mPaint);
        canvas.drawCircle(toScreen(mNormalizedMax), cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double x = toNormalized(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that can move that way.
                double dMin = Math.abs(x - mNormalizedMin), dMax = Math.abs(x - mNormalizedMax);
                // With both thumbs at 0.4, a touch at 0.3 takes the minimum thumb and a touch at
                // 0.5 takes the maximum.
                mDraggingMin = dMin < dMax || (dMin == dMax && x < mNormalizedMin);
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDraggingMin) {
                    // Each thumb is clamped at the other, so the minimum never passes the maximum.
                    mNormalizedMin = Math.min(x, mNormalizedMax);
                } else {
                    mNormalizedMax = Math.max(x, mNormalizedMin);
                }
                invalidate();
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, toValue(mNormalizedMin), toValue(mNormalizedMax));
                }
                return true;
        }
        return true;
    }
}
