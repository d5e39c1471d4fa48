/*
 * Adapter that shows terminals (BranchRespone items) as list rows. setData swaps in a new list and
 * asks the list to redraw. getView then builds each row, reusing a recycled row and its
 * TerminalViewHolder when one is offered. Each row gets the terminal number, the parking-space
 * text, a fixed charging-interface label and a status label whose background and terminal image
 * are chosen by the status name. The order button is hidden on every row.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.entity.BranchRespone;

import java.util.ArrayList;
import java.util.List;

public class TerminalAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter and never replaced, so getCount always has a list to read. setData
	 * copies element references into it, so later changes to the caller's list do not reach the
	 * adapter.
	 */
	private List<BranchRespone> objects = new ArrayList<BranchRespone>();
	private Context context;
	private LayoutInflater layoutInflater;
	public TerminalAdapter(Context context) {
		super();
		this.context = context;
		// The inflater is made once here and reused for every row that has to be inflated.
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects != null ? objects.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever setData replaces the contents.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TerminalViewHolder tvh;
		// A new row is inflated only when there is no recycled one. Passing false keeps the
		// parent's layout params without attaching the row, and the holder is stored in the tag so
		// a reused row skips the findViewById lookups.
		if (null == convertView) {
			tvh = new TerminalViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_terminalfragment, parent, false);
			tvh.tv_number = convertView.findViewById(R.id.tv_number);
			tvh.tv_state = convertView.findViewById(R.id.tv_state);
			tvh.iv_state = convertView.findViewById(R.id.iv_state);
			tvh.tv_parking = convertView.findViewById(R.id.tv_parking);
			tvh.tv_interface = convertView.findViewById(R.id.tv_interface);
			tvh.to_order_btn =convertView.findViewById(R.id.to_order_btn);
			convertView.setTag(tvh);
		} else {
			tvh = (TerminalViewHolder) convertView.getTag();
		}
        //终端状态
		tvh.iv_state.setVisibility(View.VISIBLE);
		// Every row sets all of its texts and backgrounds again, because a recycled row still
		// shows the previous item's values.
		BranchRespone branch = objects.get(position);
		tvh.tv_number.setText("终端编号:" + branch.getBranchNo());
		// An empty or null orders value leaves only the label, for example "车位号:".
		tvh.tv_parking.setText("车位号:" + (TextUtils.isEmpty(branch.getInfo().getOrders()) ? "" : branch.getInfo().getOrders()));
		tvh.tv_interface.setText("充电接口:国标2015,国标2011");
        // The status name is the only input that decides the row's colour and image.
        String status = branch.getInfo().getStatus().getName();
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("正在充电") || status.equals("故障") || status.equals("停止充电") || status.equals("空闲") || status.equals("已连接")) {

            } else {

            }
        }
        // Idle maps to green with the k3x image. Charging and connected both map to blue with c3x,
        // and fault maps to red with g3x. Offline and any unrecognised name get gray with l3x, and
        // the label shows the raw name.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("空闲")) {
                //绿色
                tvh.tv_state.setBackgroundResource(R.drawable.charger_status_green);
                tvh.iv_state.setBackgroundResource(R.drawable.ter_host_k3x);
            } else if (status.equals("正在充电")) {
                //蓝色
                tvh.tv_state.setBackgroundResource(R.drawable.charger_status_blue);
                tvh.iv_state.setBackgroundResource(R.drawable.ter_host_c3x);
            } else if (status.equals("已连接")) {
                //蓝色
                tvh.tv_state.setBackgroundResource(R.drawable.charger_status_blue);
                tvh.iv_state.setBackgroundResource(R.drawable.ter_host_c3x);
            } else if (status.equals("故障")) {
                //红色
                tvh.tv_state.setBackgroundResource(R.drawable.charger_status_red);
                tvh.iv_state.setBackgroundResource(R.drawable.ter_host_g3x);
            } else if (status.equals("离线")) {
                //灰色
                tvh.tv_state.setBackgroundResource(R.drawable.charger_status_gray);
                tvh.iv_state.setBackgroundResource(R.drawable.ter_host_l3x);
            } else {
                //灰色
                tvh.tv_state.setBackgroundResource(R.drawable.charger_status_gray);
                tvh.iv_state.setBackgroundResource(R.drawable.ter_host_l3x);
            }
            tvh.tv_state.setText(status);
        } else {
            // TextUtils.isEmpty is true for both null and "", so a missing status is shown as
            // offline in gray.
            tvh.tv_state.setText("离线");
            //灰色
            tvh.tv_state.setBackgroundResource(R.drawable.charger_status_gray);
            tvh.iv_state.setBackgroundResource(R.drawable.ter_host_l3x);
        }
		// Hidden on every row, whatever the status.
		tvh.to_order_btn.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Clears first and then adds, so the adapter holds exactly the new items. notifyDataSetChanged
	 * makes the list call getCount and getView again.
	 */
	public void setData(List<BranchRespone> data) {
		objects.clear();
		objects.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one inflated row. It is attached through setTag and read back in
	 * getView.
	 */
	public class TerminalViewHolder {
		TextView tv_state;
		ImageView iv_state;
		TextView tv_number;
		TextView tv_parking;
		TextView tv_interface;
        TextView to_order_btn;
	}
}
