/*
 * Handles the close button: it calls the callback's onClear if one is set, releases the panel's
 * resources, and then finishes the activity given through setActivity.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private BJCADoubleSignatureView view;

    CloseClickListener(BJCADoubleSignatureView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        if(this.view.doubleListener != null) {
            this.view.doubleListener.onClear();
        }

        this.view.release();
        this.view.activity.finish();
    }
}
