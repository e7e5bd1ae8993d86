/*
 * Reads and writes a view model string that a lazily created singleton keeps in PreferenceStore
 * under one fixed key.
 */
package com.landatro.mobilemrb.common.pay;

import android.text.TextUtils;

import com.zhuxing.baseframe.utils.PreferenceStore;

/**
 * 当前的view model
 */

public class CurrentViewModelStore {
    private static CurrentViewModelStore instance;

    public static CurrentViewModelStore getInstance() {
        if (instance == null) {
            instance = new CurrentViewModelStore();
        }
        return instance;
    }

    /**
     * 默认为 "1"
     * @return
     */
    public String getCurrentViewModel() {
        String viewModel = "1";
        try {
            viewModel = PreferenceStore.getInstance().getString("erlonglucurrentViewModel");

        } catch (Exception e) {}

        // Falls back to "1" when the read throws or returns null or an empty string, so callers
        // always get a non-empty value.
        return TextUtils.isEmpty(viewModel)? "1": viewModel;
    }

    public void setCurrentViewModel(String viewModel) {
        PreferenceStore.getInstance().put("erlonglucurrentViewModel", viewModel);
    }
}
