/*
 * Shows each Bluetooth scan result as one row of adapter_ble_list, with the device name or a
 * fallback string in tv_name and the address in tv_address.
 */
package com.example.zhu29.bledemo.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.zhu29.bledemo.R;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.List;

public class MyBLEListAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {
    public MyBLEListAdapter(List<SearchResult> data) {
        super(R.layout.adapter_ble_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        String address = item.getAddress();
        String name = item.getName();
        // A null or empty name shows the unknown_device string resource instead.
        if (!TextUtils.isEmpty(name)) {
            helper.setText(R.id.tv_name, name);
        } else {
            helper.setText(R.id.tv_name, R.string.unknown_device);
        }

        // An empty address leaves tv_address as it was, so a reused row can still show an earlier
        // address.
        if (!TextUtils.isEmpty(address)) {
            helper.setText(R.id.tv_address, address);
        }
    }
}
