/*
 * Feeds a list widget from a list of DetailNumberItem, one row per item showing a title and a
 * count. getView inflates the row layout once, caches its two TextViews in a holder stored as the
 * view's tag, and reuses that holder whenever a recycled row comes back.
 */
package com.landatro.mobilemrb.qcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.model.DetailNumberItem;
import com.module.chat.res.R;

import java.util.List;

public class DetailNumberAdapter extends BaseAdapter{

    private final LayoutInflater inflater;
    private Context context;
    private List<DetailNumberItem> items;

    public DetailNumberAdapter(Context context, List<DetailNumberItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; nothing from the item itself is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailNumberViewHolder holder=null;
        // Only a fresh row is inflated and looked up. A recycled row already carries its holder in
        // the tag set below, so the findViewById calls are skipped.
        if (convertView==null){
            holder = new DetailNumberViewHolder();
            convertView = inflater.inflate(R.layout.item_datail, null);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_titleName);
            convertView.setTag(holder);
        }else{
            holder = (DetailNumberViewHolder) convertView.getTag();
        }
        DetailNumberItem detailNumberItem = items.get(position);
        holder.titleView.setText(detailNumberItem.getTitleName());
        holder.countView.setText(detailNumberItem.getCount());
        return convertView;
    }

    static class DetailNumberViewHolder{
        TextView titleView;
        TextView countView;
    }
}
