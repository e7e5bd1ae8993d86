package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for EventBus 3 (the served jar lacks the obfuscated names the code calls): objects
 * register their {@link Subscribe} methods, and each posted event reaches every registered method
 * whose parameter type it is an instance of, on the thread the method's {@link ThreadMode} asks
 * for. {@code a()} is getDefault, and {@code a/b/c(Object)} are register, unregister and post.
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static volatile EventBus defaultInstance;

    private final Map<Object, List<Subscription>> bySubscriber = new HashMap<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One subscriber method of one registered object. */
    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final ThreadMode mode;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.mode = mode;
        }
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /** The same as {@link #getDefault()}. */
    public static EventBus a() {
        return getDefault();
    }

    /**
     * Registers the subscriber's public {@link Subscribe} methods, its superclasses' included.
     * Throws when it has none.
     */
    public void register(Object subscriber) {
        List<Subscription> found = new ArrayList<>();
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1
                        || !Modifier.isPublic(method.getModifiers()) || method.isBridge()
                        || overridden(found, method)) {
                    continue;
                }
                ThreadMode mode = subscribe.a() != ThreadMode.POSTING ? subscribe.a() : subscribe.threadMode();
                found.add(new Subscription(subscriber, method, mode));
            }
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass()
                    + " and its super classes have no public methods with the @Subscribe annotation");
        }
        synchronized (this) {
            if (bySubscriber.containsKey(subscriber)) {
                throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
            }
            bySubscriber.put(subscriber, found);
            subscriptions.addAll(found);
        }
    }

    /** The same as {@link #register(Object)}. */
    public void a(Object subscriber) {
        register(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> own = bySubscriber.remove(subscriber);
        if (own == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Subscription subscription : own) {
            subscription.active = false;
        }
        subscriptions.removeAll(own);
    }

    /** The same as {@link #unregister(Object)}. */
    public void b(Object subscriber) {
        unregister(subscriber);
    }

    /** Delivers the event to every registered method that takes it. */
    public void post(Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription subscription : subscriptions) {
            if (!subscription.eventType.isInstance(event)) {
                continue;
            }
            if (subscription.mode == ThreadMode.MAIN && !onMain) {
                mainHandler.post(() -> invoke(subscription, event));
            } else {
                invoke(subscription, event);
            }
        }
    }

    /** The same as {@link #post(Object)}. */
    public void c(Object event) {
        post(event);
    }

    private static boolean overridden(List<Subscription> found, Method method) {
        for (Subscription subscription : found) {
            if (subscription.method.getName().equals(method.getName())
                    && subscription.eventType == method.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    private void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.method.setAccessible(true);
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + subscription.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
