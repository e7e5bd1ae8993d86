package org.greenrobot.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for EventBus 3's Subscribe (not usable from the registry): marks a public one-argument
 * method that receives posted events of its parameter's type. {@code a} is the name some callers
 * use for the thread mode; when set, it wins over {@code threadMode}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    ThreadMode threadMode() default ThreadMode.POSTING;

    ThreadMode a() default ThreadMode.POSTING;
}
