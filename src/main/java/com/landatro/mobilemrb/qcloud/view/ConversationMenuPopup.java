package com.landatro.mobilemrb.qcloud.view;

import android.app.Activity;
import android.view.View;

/**
 * The Tencent IM chat's title-bar menu: the consult chat's menu, with its cancel item shown only
 * when the order may still be cancelled.
 */
public class ConversationMenuPopup extends com.landatro.mobilemrb.rcloud.view.ConversationMenuPopup {

    private final boolean showCancel;

    /** What a tap on a menu item does. */
    public interface ConversationMenuListener {

        void onCancelClick();

        void onFeedbackClick();
    }

    public ConversationMenuPopup(Activity activity, float widthDp, float heightDp, String status, String type, boolean showCancel) {
        super(activity, widthDp, heightDp, status, type);
        this.showCancel = showCancel;
    }

    public void setOnMenuClickListener(final ConversationMenuListener listener) {
        setMenuActionListener(new MenuActionListener() {
            @Override
            public void onFirstItemClick() {
                listener.onCancelClick();
            }

            @Override
            public void onSecondItemClick() {
                listener.onFeedbackClick();
            }
        });
    }

    @Override
    public void show(View anchor) {
        if (showCancel) {
            super.show(anchor);
        } else {
            showAlternate(anchor);
        }
    }
}
