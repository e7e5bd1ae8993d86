/*
 * Gathers the app module's generated R ids into nested holder classes by kind (layouts, view ids,
 * strings, styles), so the hybrid screens and dialogs read them as
 * AppResources.LayoutResources.pop_btn and the like rather than from R itself. Each field holds
 * the same int as the R entry it is set from. Nothing else is stored or computed here.
 */
package com.galritia.hybrid;

import com.easygroup.ngaripatient.beijinggc.R;

/**
 * The hybrid pages' resources, by kind.
 */
public final class AppResources {

    /**
     * Private, so no instance is made; only the static members are used.
     */
    private AppResources() {
    }

    /**
     * Layout resource ids, each taken from the R.layout entry of the same name; renaming a layout
     * means renaming the field's source too.
     */
    public static final class LayoutResources {
        public static final int activity_webview_hybridge = R.layout.activity_webview_hybridge;
        public static final int pop_btn = R.layout.pop_btn;
        public static final int dialog_permission_layout = R.layout.dialog_permission_layout;
        public static final int permission_item = R.layout.permission_item;
        public static final int common_alert_dialog = R.layout.common_alert_dialog;
        public static final int common_wait_dialog = R.layout.common_wait_dialog;
    }

    /**
     * View ids, each taken from the R.id entry of the same name and spelled exactly as it stands
     * there, cancle included.
     */
    public static final class IdResources {
        public static final int progress_bar = R.id.progress_bar;
        public static final int webView = R.id.webView;
        public static final int status_bar = R.id.status_bar;
        public static final int liner_error_page = R.id.liner_error_page;
        public static final int tv_reload = R.id.tv_reload;
        public static final int title_hybrid_top = R.id.title_hybrid_top;
        public static final int iv_back = R.id.iv_back;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_gallery = R.id.tv_gallery;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_office = R.id.tv_office;
        public static final int cancle = R.id.cancle;
        public static final int ensure = R.id.ensure;
        public static final int permissionsLayout = R.id.permissionsLayout;
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int positive = R.id.positive;
        public static final int negative = R.id.negative;
        public static final int load_txt = R.id.load_txt;
    }

    /**
     * String resource ids, each taken from the R.string entry of the same name.
     */
    public static final class StringResources {
        public static final int photo_permission = R.string.photo_permission;
        public static final int photo_permission_desc = R.string.photo_permission_desc;
        public static final int write_external_storage_permission = R.string.write_external_storage_permission;
        public static final int image_write_external_storage_permission_desc =
                R.string.image_write_external_storage_permission_desc;
        public static final int calendar_permission = R.string.calendar_permission;
        public static final int calendar_write_external_storage_permission_desc =
                R.string.calendar_write_external_storage_permission_desc;
    }

    /**
     * The one style id, taken from R.style.Dialog.
     */
    public static final class ResStyle {
        public static final int Dialog = R.style.Dialog;
    }
}
