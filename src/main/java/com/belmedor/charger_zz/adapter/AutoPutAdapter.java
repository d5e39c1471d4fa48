/*
 * Feeds station names into a filterable list for a type-ahead text box. setData replaces both the
 * shown rows and a backup list. The filter searches the backup on a worker thread, and
 * publishResults installs the matching subset as the shown rows. The backup keeps the full set
 * while the shown list shrinks and grows with each typed constraint. getView reads only the shown
 * list.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;

import java.util.ArrayList;
import java.util.List;

public class AutoPutAdapter extends BaseAdapter implements Filterable {

    /**
     * Rows shown right now. After a filter pass it is the list from the FilterResults, which for
     * an empty constraint is the backup list itself.
     */
    private List<TerminalStation> objects = new ArrayList<>();
    private Context mContext;
    private LayoutInflater layoutInflater;

    public AutoPutAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return objects != null ? objects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return objects != null ? objects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_autoinput, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each station needs a non-null info with a name, because the row text is read from it
        // directly.
        holder.tv_name.setText(objects.get(position).getInfo().getName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }


    /**
     * A null or empty list is ignored, so the previous rows stay on screen. The rows and the
     * filter's backup become new copies, so a filter run on its worker thread never sees a list
     * change under it, and later filtering runs over the new stations.
     */
    public void setData(List<TerminalStation> list) {
        if (list != null && list.size() > 0) {
            objects = new ArrayList<>(list);
            mMFilterStation = new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Created once, on first call to getFilter, so the widget keeps reusing the same filter.
     */
    private AutoFilter mFilter;
    /**
     * Full set of stations the filter searches. It stays null until setData or the first filter
     * run fills it.
     */
    private List<TerminalStation> mMFilterStation;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new AutoFilter();
        }
        return mFilter;
    }

    private class AutoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //如果备份集合为空，则备份当前集合数据
            if (mMFilterStation == null) {
                // Without setData there is no backup yet, so the rows present now are taken.
                mMFilterStation = new ArrayList<>(objects);
            }
            // A null or empty constraint returns the whole backup, so clearing the text box brings
            // back every station.
            if (constraint == null || constraint.length() == 0) {
                //如果过滤参数为空，则用备份集合数据作为过滤后的数据进行返回。
                results.values = mMFilterStation;
                results.count = mMFilterStation.size();
            } else {
                List<TerminalStation> retList = new ArrayList<>();
                //过滤参数不为空，则循环遍历备份集合数据，并和过滤参数对比。
                String str = constraint.toString().toLowerCase();
                for (TerminalStation item : mMFilterStation) {
                    if (item.getInfo().getName().contains(str) || item.getLowerPinyin().contains(str) || item.getUpPinyin().contains(str)) {
                        retList.add(item);
                    }
                }
                results.values = retList;
                results.count = retList.size();

            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, so objects now points at the list the filter built.
            objects = (List<TerminalStation>) results.values;
            // An empty result invalidates the data set instead of only reporting a change, so the
            // widget drops its rows.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }

}
