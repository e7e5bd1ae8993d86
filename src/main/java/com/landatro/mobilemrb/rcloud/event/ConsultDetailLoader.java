/*
 * Binds a consult to the order detail panel, then keeps the panel collapsed and shows the link
 * that opens it.
 */
package com.landatro.mobilemrb.rcloud.event;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.view.ConversationOrderDetail;

/** Fills the revisit's order detail panel and offers its "show detail" link. */
public final class ConsultDetailLoader {

    private ConsultDetailLoader() {
    }

    public static void loadConsultDetail(Activity activity, MyConsult consult, LinearLayout showDetailLink, ConversationOrderDetail detail) {
        // The panel is filled first, so it already holds the data when the link opens it.
        detail.setData(activity, consult, "1");
        detail.setVisibility(View.GONE);
        showDetailLink.setVisibility(View.VISIBLE);
    }
}
