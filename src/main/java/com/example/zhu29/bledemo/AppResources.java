/*
 * Gathers the app's generated resource ids into nested holder classes by kind (layouts, view ids,
 * strings, drawables and colours), so the BLE screens read them through one class instead of R. It
 * also offers a helper for a context's display metrics. Each field copies the R field of the same
 * name, so renaming or removing a resource means changing it here as well.
 */
package com.example.zhu29.bledemo;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The BLE screens' resources, by kind.
 */
public final class AppResources {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private AppResources() {
    }

    /**
     * Reads the metrics through the given context's resources, so the result follows that
     * context's configuration, such as its density and its screen size in pixels.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Ids of the three layouts, under their R names.
     */
    public static final class Layout {
        public static final int activity_main = R.layout.activity_main;
        public static final int activity_socket = R.layout.activity_socket;
        public static final int activity_bld_sugar = R.layout.activity_bld_sugar;
    }

    /**
     * Fifteen view ids, each under its R name.
     */
    public static final class Id {
        public static final int blue_white_img = R.id.blue_white_img;
        public static final int btn_container = R.id.btn_container;
        public static final int check_blue = R.id.check_blue;
        public static final int connect_blueBg = R.id.connect_blueBg;
        public static final int connect_blueDes = R.id.connect_blueDes;
        public static final int ll_start = R.id.ll_start;
        public static final int progress = R.id.progress;
        public static final int rv_list = R.id.rv_list;
        public static final int title_tv_left = R.id.title_tv_left;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content_data_array = R.id.tv_content_data_array;
        public static final int tv_history = R.id.tv_history;
        public static final int tv_start = R.id.tv_start;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_status = R.id.tv_status;
    }

    /**
     * Twenty string ids, each under its R name.
     */
    public static final class Str {
        public static final int apple = R.string.apple;
        public static final int bioland = R.string.bioland;
        public static final int bluetooth_connect_cancel = R.string.bluetooth_connect_cancel;
        public static final int bluetooth_search = R.string.bluetooth_search;
        public static final int connect_failed = R.string.connect_failed;
        public static final int connect_success = R.string.connect_success;
        public static final int daotong = R.string.daotong;
        public static final int device_not_support = R.string.device_not_support;
        public static final int get_device_data = R.string.get_device_data;
        public static final int haier = R.string.haier;
        public static final int indicate_failure = R.string.indicate_failure;
        public static final int indicate_success = R.string.indicate_success;
        public static final int receive_finish = R.string.receive_finish;
        public static final int search_the_bluetooth = R.string.search_the_bluetooth;
        public static final int start = R.string.start;
        public static final int start_connect = R.string.start_connect;
        public static final int stop = R.string.stop;
        public static final int write_data_error = R.string.write_data_error;
        public static final int write_data_ok = R.string.write_data_ok;
        public static final int xiaomi = R.string.xiaomi;
    }

    /**
     * Two drawable ids, each under its R name.
     */
    public static final class DrawableRes {
        public static final int bg_connect_blue = R.drawable.bg_connect_blue;
        public static final int bg_connected_blue = R.drawable.bg_connected_blue;
    }

    /**
     * Two colour ids, each under its R name.
     */
    public static final class ColorRes {
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int white = R.color.white;
    }
}
