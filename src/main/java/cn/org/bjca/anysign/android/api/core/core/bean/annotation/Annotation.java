package cn.org.bjca.anysign.android.api.core.core.bean.annotation;

/** A note placed on the signed document. */
public class Annotation {
}
