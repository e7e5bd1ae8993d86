package com.jakewharton.rxbinding2.b;

import android.widget.TextView;

/**
 * Static factory methods for observing a {@link TextView}.
 */
public final class c_2 {
    /**
     * Create an observable of character sequences for text changes on {@code view}.
     */
    public static com.jakewharton.rxbinding2.a_2<CharSequence> a(TextView view) {
        com.jakewharton.rxbinding2.internal.a_2.a(view, "view == null");
        return new d(view);
    }
}
