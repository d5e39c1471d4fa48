/*
 * Lists the user's cars, each with a checkbox, and records which rows are ticked. Choices live in
 * the public map, keyed by row position with the position also as value, so a caller reads the
 * chosen rows from its keys. Choices stay tied to positions, not to cars, if the list changes.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.newinterface.bean.CarPersonalResp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车牌适配器
 */

public class ChooseCarAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarPersonalResp> list;
    /**
     * Ticked positions. An entry is put on check and removed on uncheck, so ticking the same row
     * twice still leaves one entry.
     */
    public Map<Integer, Integer> map = new HashMap<>();

    private LayoutInflater mLayoutInflater;

    public ChooseCarAdapter(Context context, List<CarPersonalResp> list) {
        mContext = context;
        this.list = list;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new MyViewHolder();
            // No parent is passed to the inflater here, so the layout parameters of the row's root
            // in the XML are not applied.
            view = mLayoutInflater.inflate(R.layout.item_choosecarlist, null);
            mViewHolder.mtv_name = (TextView) view.findViewById(R.id.tv_carname);
            mViewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        if (list != null) {
            CarPersonalResp carPersonalResp = list.get(i);
            String carNo = carPersonalResp.getCarNo();
            mViewHolder.mtv_name.setText(carNo);
            // A new listener is set on every bind, so a recycled checkbox records changes against
            // the position it shows now.
            mViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        map.put(i, i);
                    } else {
                        // This check only skips the remove when nothing is ticked; removing a key
                        // that is absent changes nothing either way.
                        if (map.size() > 0) {
                            map.remove(i);
                        }
                    }
                }
            });
            // Set after the new listener, so a recycled checkbox shows this row's own choice
            // without changing the choice of the row it showed before.
            mViewHolder.mCheckBox.setChecked(map.containsKey(i));
        }
        return view;
    }

    public class MyViewHolder {
        private TextView mtv_name;
        private CheckBox mCheckBox;

    }
}
