/*
 * Reuses BusinessAdapter's binding and item width, and swaps in only a different item layout
 * through onCreateView.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;

import com.easygroup.ngaripatient.beijinggc.R;

/**
 *  业务的适配器，继承自业务适配器
 */
public class BusinessItemAdapter extends BusinessAdapter {

    public BusinessItemAdapter(Context context, int itemWidth) {
        super(context, itemWidth);
    }

    @Override
    public int onCreateView() {
        return R.layout.item_home_business_service;
    }
}
