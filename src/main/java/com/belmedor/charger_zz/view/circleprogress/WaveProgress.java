/*
 * Draws a circular gauge in three layers, each over the one before. The first is a flat fill
 * clipped to the inside of the ring, rising with the value. The second is the ring. The third is
 * the value, rounded and centred as a percentage. setValue keeps the value between 0 and 100 and
 * asks for a redraw.
 */
package com.belmedor.charger_zz.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with water up to a value out of 100, with the value written in its middle
 * as a percentage.
 */
public class WaveProgress extends View {

    private static final float MAX_VALUE = 100f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private float mValue;

    public WaveProgress(Context context) {
        super(context);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        // Out-of-range input is clamped rather than rejected: -5 becomes 0 and 130 becomes 100.
        mValue = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        // A zero-sized view, for example before layout, draws nothing.
        if (r <= 0) {
            return;
        }
        float stroke = r / 20f;
        mClip.reset();
        // The clip stops just inside the ring. The ring is drawn at r - stroke/2 with width
        // stroke, so it covers r - stroke to r, and the fill never shows past it.
        mClip.addCircle(cx, cy, r - stroke, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#42B2FC"));
        // The fill's top moves from the circle's bottom at 0 up to its top at 100. For example,
        // with r = 100, cy = 100 and value 25, the top is 100 + 100 - 50 = 150, a quarter of the
        // way up.
        canvas.drawRect(0, cy + r - 2 * r * mValue / MAX_VALUE, getWidth(), getHeight(), mPaint);
        canvas.restore();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#5DBEFB"));
        canvas.drawCircle(cx, cy, r - stroke / 2, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextSize(r / 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline so that the glyphs are centred on cy. Math.round shows 49.5 as "50%".
        canvas.drawText(Math.round(mValue) + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
