package com.jakewharton.rxbinding2.b;

import android.widget.CompoundButton;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.Observable;

/**
 * Stand-in for RxBinding 2's obfuscated name of {@link RxCompoundButton} (not served by the
 * registry); hands on to the real RxBinding 2.2.0 class.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Observable of the checked state of {@code view}: the current state first, then each change.
     */
    public static Observable<Boolean> a(CompoundButton view) {
        return RxCompoundButton.checkedChanges(view);
    }
}
