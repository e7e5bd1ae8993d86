package com.jakewharton.rxbinding2;

/**
 * Stand-in for RxBinding 2's obfuscated name of {@link InitialValueObservable} (the obfuscated
 * names are not served by the registry): an observable that emits the view's current value first.
 * The work is done by the real RxBinding 2.2.0 class it extends.
 */
public abstract class a_2<T> extends InitialValueObservable<T> {
}
