/*
 * Runs a subclass's background work behind a modal spinner: the dialog is built in the
 * constructor, shown on the UI thread before the work starts, and dismissed when the result is
 * delivered.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/** A background task that shows a waiting dialog with {@code message} while it runs. */
public abstract class LoadingTask extends AsyncTask<Object, Object, Object> {
    private final ProgressDialog dialog;

    public LoadingTask(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // The user cannot dismiss the dialog with the back key or by touching outside it, so it
        // stays up until onPostExecute runs.
        dialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dismisses only a dialog that is still on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
