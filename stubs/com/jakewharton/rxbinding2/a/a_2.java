package com.jakewharton.rxbinding2.a;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

/**
 * Stand-in for RxBinding 2's obfuscated name of {@link RxView} (not served by the registry);
 * hands on to the real RxBinding 2.2.0 class.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Observable of the clicks on {@code view} (one object per click).
     */
    public static Observable<Object> a(View view) {
        return RxView.clicks(view);
    }
}
