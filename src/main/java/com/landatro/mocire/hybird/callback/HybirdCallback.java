/*
 * Marker interface with no methods, held by PublicParams as its callback.
 */
package com.landatro.mocire.hybird.callback;

public interface HybirdCallback {
}
