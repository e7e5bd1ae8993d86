/*
 * Declares one no-argument reset() method for implementing types.
 */
package cn.org.bjca.anysign.core.UI.listeners;

public interface Resettable {
    void reset();
}
