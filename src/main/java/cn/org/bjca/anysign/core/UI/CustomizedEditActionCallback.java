/*
 * Action-mode callback that returns false from onCreateActionMode, so no copy or paste action bar
 * ever starts; the constructor ignores its edit-text argument.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class CustomizedEditActionCallback implements ActionMode.Callback {
    CustomizedEditActionCallback(BJCAAnySignCustomizedEditText editText) {
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here cancels the action mode before any menu is shown.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
