/*
 * Shows each PromptConfigMsg as a list row with its title and its receiving mobile number, the
 * number underlined and followed by a black semicolon. The item list is given through setItems
 * after construction, and rows are inflated once and then reused through a ViewHolder stored in
 * the row's tag.
 */
package com.cyriro.utils.blacklist;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyriro.utils.blacklist.bean.PromptConfigMsg;
import com.zhuxing.baseframe.R;

import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
    private List<PromptConfigMsg> items;
    private Context context;

    public BlacklistAdapter(Context ctx) {
        this.setContext(ctx);
    }

    @Override
    public int getCount() {
        // setItems must have been called with a non-null list before the list view asks for the
        // count, or this throws NullPointerException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null)
        {

            holder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.setting_mydevice_hs5_delete_item, null);

            holder.mobileText = (TextView) convertView.findViewById(R.id.tv_shortcut_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_operator_text);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Without an item list only the mobile text is cleared; the title keeps whatever the
        // reused row last showed.
        if (items != null) {
            holder.titleText.setText(items.get(position).getTitleName());
            // Html.fromHtml renders the number underlined, then five spaces and a semicolon in
            // black.
            holder.mobileText.setText(Html.fromHtml("<u>" + items.get(position).getReceiveMobile() + "</u>" +
                    "     <font color=\"#000000\">;</font>"));
        } else {
            holder.mobileText.setText("");
        }

        return convertView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(List<PromptConfigMsg> items) {
        this.items = items;
    }

    /**
     * Caches the two TextViews of one inflated row so getView looks them up only once per row
     * view.
     */
    static class ViewHolder {
        public TextView mobileText;
        public TextView titleText;
    }
}
