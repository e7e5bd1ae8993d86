/*
 * Classic ListView adapter that shows a title and a count for each DetailNumberItem. getView uses
 * the view-holder pattern: a new row is inflated once, its two TextViews are looked up and cached
 * in the view tag, and recycled rows reuse that tag without further lookups.
 */
package com.landatro.mobilemrb.rcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.DetailNumberItem;

import java.util.List;

public class DetailNumberAdapter extends BaseAdapter {

    private Context context; //运行上下文
    private List<DetailNumberItem> items; //信息集合
    private final LayoutInflater inflater; //界面生成器


    public DetailNumberAdapter(Context context, List<DetailNumberItem> objects) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = objects;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {

        // Ids are plain positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public Object getItem(int position) {
        DetailNumberItem item = null;
        item = items.get(position);
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailNumberViewHolder detailNumberViewHolder;
        View view;
        // A null convertView means no recycled row is available: inflate one and attach a holder.
        // Every row this adapter returns carries that holder, so the cast in the else branch holds
        // for its own rows.
        if (convertView == null) {
            detailNumberViewHolder = new DetailNumberViewHolder();
            // 获得视图
            view = inflater.inflate(AppResources.layout.item_datail, null);
            detailNumberViewHolder.countView = (TextView) view.findViewById(AppResources.id.tv_count);
            detailNumberViewHolder.titleView = (TextView) view.findViewById(AppResources.id.tv_titleName);
            view.setTag(detailNumberViewHolder);


        } else {
            detailNumberViewHolder = (DetailNumberViewHolder) convertView.getTag();
            view = convertView;
        }
        // Data is bound on both paths, so a recycled row never keeps the previous item's text.
        DetailNumberItem currentItem = items.get(position);
        detailNumberViewHolder.titleView.setText(currentItem.getTitleName());
        detailNumberViewHolder.countView.setText(currentItem.getCount());

        return view;
    }

    static class DetailNumberViewHolder {
        TextView titleView;
        TextView countView;
    }
}
