/*
 * Shows a title, a divider line and a list fed by a SimpleListDialogAdapter in a dialog without
 * the platform title bar. The constructor inflates the layout and makes the dialog itself the
 * list's click listener. A tap therefore reaches onItemClick, which passes the row's position to
 * the listener set with setOnSimpleListItemClickListener, if one is set, and then dismisses the
 * dialog.
 */
package com.belmedor.charger_zz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.SimpleListDialogAdapter;

/**
 * A dialog with a title over a list. Tapping a row reports its index and closes the dialog.
 */
public class SimpleListDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface onSimpleListItemClickListener {
        void onItemClick(int position);
    }

    private TextView mTitle;
    private View mTitleLine;
    private ListView mListView;
    private onSimpleListItemClickListener mListener;

    public SimpleListDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, because the platform throws
        // if it is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple_list);
        mTitle = (TextView) findViewById(R.id.dialog_simple_list_title);
        mTitleLine = findViewById(R.id.dialog_simple_list_line);
        mListView = (ListView) findViewById(R.id.dialog_simple_list_lv);
        mListView.setOnItemClickListener(this);
    }

    /**
     * With the platform title bar turned off, the title is written into the layout's own TextView
     * instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleLineVisibility(int visibility) {
        mTitleLine.setVisibility(visibility);
    }

    public void setAdapter(SimpleListDialogAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onItemClick(position);
        }
        // Dismissal happens even when no listener is set, so any tap on a row closes the dialog.
        dismiss();
    }
}
