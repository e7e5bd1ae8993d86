package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;

/**
 * The "mine" row that leads to the user's bar code; the page shows it only where the flavour offers
 * the bar code.
 */
public class MineItemLayoutBarCode extends MineItemLayout {

    public MineItemLayoutBarCode(Context context) {
        super(context);
    }

    public MineItemLayoutBarCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The user's cards changed (one added or removed): the row shows the default patient's card again. */
    public void onCardsChanged(User user) {
        refreshCard(user);
    }

    /** Shows the card number of the user's default patient, or nothing when there is none. */
    public void refreshCard(User user) {
        Patient patient = user == null ? null : user.getDefaultPatient();
        setSmallContent(patient == null || patient.getCardNo() == null ? "" : patient.getCardNo());
    }
}
