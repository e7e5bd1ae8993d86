/*
 * Callback the presenter uses to push a fetched result string to the screen.
 */
package com.landatro.mvplib.mvp_sample;

public interface MvpSampleView {

    void updateDate(String result);

}
