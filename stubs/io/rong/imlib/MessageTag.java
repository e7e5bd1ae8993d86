package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for RongCloud IMLib (not served by the registry): messages are kept and delivered in this process. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** The object name of the message type, e.g. "RC:TxtMsg". */
    String value();

    /** 1 stored, 2 counted, 3 stored and counted. */
    int flag() default 3;
}
