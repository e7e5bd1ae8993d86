/*
 * Holds one mutable, globally shared float scale factor, initially 1.5.
 */
package cn.org.bjca.anysign.core.domain;

public class DisplayScale {
    public static float scale = 1.5f;
}
