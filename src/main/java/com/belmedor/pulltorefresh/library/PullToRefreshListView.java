/*
 * Supplies a ListView as the pullable content and decides, from the child views on screen, when
 * the list sits at its top or bottom edge. The base class asks these edge checks during a gesture
 * to decide whether a pull may start. setAdapter and setOnItemClickListener pass straight through
 * to the inner list.
 */
package com.belmedor.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link ListView} that can be pulled to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // The list gets the platform's standard list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // A list with no child views counts as at the top. Otherwise the first adapter row must be
        // showing, and its top must not sit above the top padding. With padding 8, a top of 8 is
        // ready, while a top of -20 (scrolled) is not.
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // This mirrors the start check: the last adapter row must be visible, and its bottom must
        // lie within the height minus the bottom padding. A list with no child views also counts
        // as ready.
        return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
