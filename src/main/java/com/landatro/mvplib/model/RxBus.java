package com.landatro.mvplib.model;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The app's event bus: posted objects reach every current subscriber of their class.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private volatile FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** The events of the given class posted from now on. */
    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /** Ends every current subscription (they complete); later subscribers get later events. */
    public synchronized void clear() {
        FlowableProcessor<Object> old = bus;
        bus = PublishProcessor.create().toSerialized();
        old.onComplete();
    }
}
