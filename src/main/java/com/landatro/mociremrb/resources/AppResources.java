/*
 * Republishes the app module's generated resource constants (R.style, R.layout, R.id) under nested
 * Style, Layout and Id classes, so this library's dialog code names them through one class; each
 * field takes the value of the R constant with the same name.
 */
package com.landatro.mociremrb.resources;

import com.easygroup.ngaripatient.beijinggc.R;

/** The resources of this library's dialogs, under the names its code uses. */
public final class AppResources {

    /**
     * The constructor is private because the class only holds static constants and is never
     * instantiated.
     */
    private AppResources() {
    }

    public static final class Style {
        public static final int Dialog = R.style.Dialog;
    }

    public static final class Layout {
        public static final int dialog_common_alert = R.layout.dialog_common_alert;
        public static final int dialog_common_warning = R.layout.dialog_common_warning;
    }

    public static final class Id {
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int content = R.id.content;
        public static final int positive = R.id.positive;
        public static final int negative = R.id.negative;
        public static final int btn_layout = R.id.btn_layout;
        public static final int delivertwo = R.id.delivertwo;
    }
}
