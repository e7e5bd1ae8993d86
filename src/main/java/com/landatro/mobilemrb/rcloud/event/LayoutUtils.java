package com.landatro.mobilemrb.rcloud.event;

import android.view.View;
import android.widget.LinearLayout;

import com.landatro.mobilemrb.rcloud.model.MyConsult;

/** Hides the order-detail link of a consult whose detail the extension panel shows instead. */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static void hideLayout(LinearLayout layout, MyConsult consult) {
        layout.setVisibility(View.GONE);
    }
}
