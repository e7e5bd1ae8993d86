/*
 * Shows the conversation menu popup for a consult order and routes its two menu actions. Cancel
 * opens the cancel-confirmation dialog from ResultDialogManager, and feedback is reported through
 * the caller's ResponseListener. One shared instance holds the most recently shown popup.
 */
package com.landatro.mobilemrb.qcloud.ui.dialog;

import android.view.View;

import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.qcloud.callback.ResponseListener;
import com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity;
import com.landatro.mobilemrb.qcloud.view.ConversationMenuPopup;

public class ConsultPopupManager {

    public static ConsultPopupManager instance;

    private ConsultPopupManager() {
    }

    public static synchronized ConsultPopupManager getInstance() {
        if (instance == null)
            instance = new ConsultPopupManager();
        return instance;
    }

    private ConversationMenuPopup popup;

    /**
     * Both branches build the popup with the same fixed size and arguments, and the popup receives
     * the order status and openFeedBack itself. The listener is attached after show, and each call
     * replaces the popup field.
     */
    public void showPopup(final NetReexConversationActivity activity, View v, ConsultOrder order, ResponseListener listener, boolean openFeedBack) {

        if ("1".equals(order.getStatus()) || "20".equals(order.getStatus())) {
            popup = new ConversationMenuPopup(activity, 128.0F, 90.0F, order.getStatus(), "0", openFeedBack);
        } else {
            popup = new ConversationMenuPopup(activity, 128.0F, 90.0F, order.getStatus(), "0", openFeedBack);
        }

        popup.show(v);
        popup.setOnMenuClickListener(new ConversationMenuPopup.ConversationMenuListener() {
            @Override
            public void onCancelClick() {
                ResultDialogManager.getInstance().showCancelDialog(activity, order.getFurthConsultOrderId());
            }

            @Override
            public void onFeedbackClick() {
                listener.onResponse("OpenFeedBack", "", "");
            }
        });
    }
}
