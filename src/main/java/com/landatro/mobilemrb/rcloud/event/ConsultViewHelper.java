package com.landatro.mobilemrb.rcloud.event;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landatro.mobilemrb.rcloud.model.MyConsult;

/** A customer-service chat has no consult actions: only the input bar stays. */
public final class ConsultViewHelper {

    private ConsultViewHelper() {
    }

    public static void hideConsultViews(Context context, LinearLayout inputBar, Button actionButton, MyConsult consult) {
        actionButton.setVisibility(View.GONE);
        inputBar.setVisibility(View.VISIBLE);
    }
}
