package com.gyf.barlibrary;

/**
 * Stand-in for ImmersionBar 2.x's BarHide (not served by the registry): which system bars
 * {@link ImmersionBar#a(BarHide)} hides.
 */
public enum BarHide {
    /** Hides both the status bar and the navigation bar. */
    FLAG_HIDE_BAR
}
