/*
 * Empty marker type, held by PublicParams in its hybirdCallback field.
 */
package com.galritia.hybrid.activitystack;

public interface HybridCallback {
}
