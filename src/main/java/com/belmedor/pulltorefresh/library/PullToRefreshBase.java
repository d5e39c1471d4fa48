/*
 * Stacks a hidden header label, the scrolling view that a subclass supplies, and a hidden footer
 * label. onInterceptTouchEvent remembers where the finger went down. Once the finger moves beyond
 * the touch slop in a direction the mode allows, and the subclass reports that the view is at that
 * edge, it takes the gesture by setting mPulling. From then on, onTouchEvent stretches that label
 * with the finger. On release it either starts a refresh or hides the labels again. mRefreshing
 * blocks both handlers until onRefreshComplete is called.
 */
package com.belmedor.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container that holds a scrolling view between a header and a footer label. Pulling
 * the view past its top (or bottom, as the mode allows) and letting go starts a refresh, which
 * lasts until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * BOTH permits both directions, because each check only excludes the opposite single-direction
     * mode.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this != PULL_FROM_END;
        }

        boolean permitsPullFromEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mTriggerDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent. Every later distance, in both handlers, is
     * measured from it.
     */
    private float mDownY;
    /** The label being pulled out, or null when no pull is under way. */
    private TextView mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The 60 dp release threshold is converted to pixels for this screen's density. At density
        // 2 it is 120 px.
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the scrolling view all the height left over after the
        // two labels.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the view shows its first item at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Ends the refresh and hides the labels. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = null;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /**
     * Setting mRefreshing makes both touch handlers ignore input until onRefreshComplete. The
     * label's identity decides which listener callback runs.
     */
    private void startRefresh(TextView label) {
        mRefreshing = true;
        mPulling = null;
        // The stretch from the pull is replaced by a fixed padding of one touch slop above and
        // below.
        label.setPadding(0, mTouchSlop, 0, mTouchSlop);
        label.setText("正在刷新...");
        label.setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            if (label == mHeader) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, gestures pass straight to the child view.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A new gesture forgets any pull left over from an earlier one.
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A downward move counts only beyond the slop. The mode is checked before asking
                // the subclass whether the view is at that edge.
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPulling = mHeader;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPulling = mFooter;
                }
                break;
        }
        // Returning true takes the remaining events of the gesture away from the child and sends
        // them to onTouchEvent.
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulling == null || mRefreshing) {
            return false;
        }
        // The distance is absolute, so travel either way from the down point counts once a pull
        // has started.
        float distance = Math.abs(event.getY() - mDownY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The label grows with half the finger's travel.
                int pad = (int) (distance / 2);
                mPulling.setPadding(0, pad, 0, pad);
                // For example, with a 120 px threshold, 130 px of travel gives 65 px of padding on
                // each side and the release text. At 80 px the text is the pull hint for that
                // edge.
                mPulling.setText(distance >= mTriggerDistance ? "松开刷新" : (mPulling == mHeader ? "下拉刷新" : "上拉加载"));
                mPulling.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= mTriggerDistance) {
                    startRefresh(mPulling);
                    return true;
                }
                // fall through: too short a pull springs back
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
        }
        // Other actions, such as extra pointers, are consumed without effect.
        return true;
    }
}
