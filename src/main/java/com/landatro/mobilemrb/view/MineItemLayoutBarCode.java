package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;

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
}
