/*
 * A ListView that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent without needing its own scrolling.
 */
package com.belmedor.charger_zz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/***
 * 支持scrollview 的ListView
 * 
 */
public class ScorlListView extends ListView {

	public ScorlListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScorlListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScorlListView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE>>2 is the largest size MeasureSpec's size field can hold. With AT_MOST, the
		// list measures all of its rows instead of a single screen's worth.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
				>> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
