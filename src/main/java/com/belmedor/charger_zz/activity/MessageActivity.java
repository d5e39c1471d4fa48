/*
 * Reads stored push messages from the local xUtils database and lists them. initData queries the
 * Message table for rows whose uid is the stored user id, keeping only the message and date
 * columns, and puts the result in the messages field. The inner adapter reads that field on each
 * call. BaseActivity runs initView before initData, so the adapter is already attached when the
 * query ends and only needs a notify. The list and the empty text then swap visibility by whether
 * any row came back.
 */
package com.belmedor.charger_zz.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.Message;
import com.belmedor.charger_zz.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心: the push notifications MyReceiver saved for the logged-in user, newest first.
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lv_message)
    private ListView lv_message;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    /**
     * Starts empty, so getCount is 0 before the query and stays valid if the query fails or
     * returns null.
     */
    private List<DbModel> messages = new ArrayList<>();

    @Override
    public void initView() {
        lv_message.setAdapter(new MessageAdapter());
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // The true flag on orderBy makes the order descending by id. Only two columns are
            // selected, so each DbModel holds just "message" and "date".
            List<DbModel> list = AppContext.getDbManager().selector(Message.class)
                    .select("message", "date")
                    .where("uid", "=", SpUtils.getUserId(this))
                    .orderBy("id", true)
                    .findAll();
            // A null result leaves the current list in place rather than replacing it with null.
            if (list != null) {
                messages = list;
            }
        } catch (DbException e) {
            // A database error is only printed, so the list keeps its earlier contents, which on
            // first load means the empty text shows.
            e.printStackTrace();
        }
        ((BaseAdapter) lv_message.getAdapter()).notifyDataSetChanged();
        // Exactly one of the two views is visible: with 0 messages the list is GONE and tv_empty
        // shows, and with 3 messages it is the other way round.
        lv_message.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
        tv_empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Reads the outer messages field on every call, so the list that initData assigns is seen
     * after notifyDataSetChanged.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates item_message only when no recycled row is given; a recycled row has both of
            // its texts overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            }
            DbModel message = messages.get(position);
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(message.getString("message"));
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(message.getString("date"));
            return convertView;
        }
    }
}
