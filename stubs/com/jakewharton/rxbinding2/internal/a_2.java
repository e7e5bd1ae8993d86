package com.jakewharton.rxbinding2.internal;

/**
 * Stand-in for RxBinding 2's obfuscated name of {@link Preconditions} (not served by the
 * registry); hands on to the real RxBinding 2.2.0 class.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Throws a {@link NullPointerException} with {@code message} when {@code value} is null.
     */
    public static void a(Object value, String message) {
        Preconditions.checkNotNull(value, message);
    }
}
