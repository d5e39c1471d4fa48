/*
 * Shows choosable options as tags in a RecyclerView, painting each one as selected or not from its
 * own flag. The adapter never changes a selection itself. A click is reported through the listener
 * with the bean and its position, and the caller updates the beans and calls setData again to
 * repaint.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.entity.ChooseBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {
    private List<ChooseBean> objects = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Null until setChooseItemClickListener is called; until then clicks are ignored.
     */
    public onChooseItemClickListener mOnChooseItemClickListener;

    public ChooseTimeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ChooseTimeAdapter.ChooseTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.layout_choosewindow_time, parent,
                false);
        return new ChooseTimeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ChooseTimeAdapter.ChooseTimeViewHolder holder, final int position) {
        final ChooseBean bean = objects.get(position);
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the look of an earlier item.
        if (bean.isSelect()) {
            holder.tv24hour.setBackgroundResource(R.drawable.shape_green);
            holder.tv24hour.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tv24hour.setBackgroundResource(R.drawable.shape_lightgrey);
            holder.tv24hour.setTextColor(context.getResources().getColor(R.color.black));
        }
        String type = bean.getType();
        // Type "2" adds a suffix to the name, while "1" and any other type show the name alone.
        // getType must not return null here.
        if (type.equals("1")) {
            holder.tv24hour.setText(bean.getName());
        } else if (type.equals("2")) {
            holder.tv24hour.setText(bean.getName() + "星");
        } else {
            holder.tv24hour.setText(bean.getName());
        }

        // The listener captures bean and position from this bind, and a later bind of the same
        // holder replaces it.
        holder.tv24hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChooseItemClickListener != null) {
                    mOnChooseItemClickListener.onClick(holder.tv24hour, bean, position);

                }
            }
        });
    }

    public void setChooseItemClickListener(onChooseItemClickListener mOnChooseItemClickListener) {
        this.mOnChooseItemClickListener = mOnChooseItemClickListener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until setData runs again. A null list makes addAll throw.
     */
    public void setData(List<ChooseBean> list) {
        objects.clear();
        objects.addAll(list);


        notifyDataSetChanged();
    }


    public interface onChooseItemClickListener {
        void onClick(View view, ChooseBean bean, int position);
    }

    public class ChooseTimeViewHolder extends RecyclerView.ViewHolder {

        TextView tv24hour;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            tv24hour = (TextView) itemView.findViewById(R.id.tv_24hour);

        }
    }
}
