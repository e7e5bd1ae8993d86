package com.jakewharton.rxbinding2.b;

import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;

/**
 * Stand-in for RxBinding 2's obfuscated TextViewTextObservable (not served by the registry): the
 * text of a {@link TextView}, its current text first, then each change. The listening is done by the
 * real RxBinding 2.2.0 {@link RxTextView}.
 */
final class d extends com.jakewharton.rxbinding2.a_2<CharSequence> {

    private final TextView view;

    d(TextView view) {
        this.view = view;
    }

    @Override
    protected void subscribeListener(Observer<? super CharSequence> observer) {
        RxTextView.textChanges(view).skipInitialValue().subscribe(observer);
    }

    @Override
    protected CharSequence getInitialValue() {
        return view.getText();
    }
}
