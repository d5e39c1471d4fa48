package com.belmedor.charger_zz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in a round glass: two sine waves of two colours fill the circle from a level down to the
 * bottom and drift sideways. All settings are progress values from 0 to 100.
 */
public class WaterWaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mClip = new Path();
    private int mFirstColor = Color.BLUE;
    private int mSecondColor = Color.CYAN;
    /** The water level's distance from the top, in percent of the height. */
    private int mHeightOffset = 50;
    /** Sideways drift in pixels per frame. */
    private int mMoveSpeed = 4;
    /** Waves across the width: 33 makes about one. */
    private int mOmega = 33;
    /** Wave height: 100 is a quarter of the height. */
    private int mWaveHeight = 20;
    private float mPhase;

    public WaterWaveView(Context context) {
        super(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstColor(int color) {
        mFirstColor = color;
        invalidate();
    }

    public void setSecondColor(int color) {
        mSecondColor = color;
        invalidate();
    }

    public void setHeightOffsetByProgress(int progress) {
        mHeightOffset = clamp(progress);
        invalidate();
    }

    public void setMoveSpeed(int speed) {
        mMoveSpeed = speed;
        invalidate();
    }

    public void setOmegaByProgress(int progress) {
        mOmega = clamp(progress);
        invalidate();
    }

    public void setWaveHeightByProgress(int progress) {
        mWaveHeight = clamp(progress);
        invalidate();
    }

    private static int clamp(int progress) {
        return Math.max(0, Math.min(100, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        mClip.reset();
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        float level = h * mHeightOffset / 100f;
        float amplitude = h / 4f * mWaveHeight / 100f;
        double k = 2 * Math.PI * (mOmega * 3 / 100f) / w;
        drawWave(canvas, mSecondColor, level, amplitude, k, mPhase + w / 2f);
        drawWave(canvas, mFirstColor, level, amplitude, k, mPhase);
        canvas.restore();
        if (mMoveSpeed != 0) {
            mPhase += mMoveSpeed;
            postInvalidateDelayed(30);
        }
    }

    private void drawWave(Canvas canvas, int color, float level, float amplitude, double k, float phase) {
        int w = getWidth(), h = getHeight();
        mPath.reset();
        mPath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            mPath.lineTo(x, level + amplitude * (float) Math.sin(k * (x + phase)));
        }
        mPath.lineTo(w, h);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
