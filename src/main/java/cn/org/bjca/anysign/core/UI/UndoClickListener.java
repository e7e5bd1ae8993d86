/*
 * Handles the undo button: it removes the face just before the cursor in inputField and the
 * pointList entry with the same position, then calls the callback's onCancel if one is set.
 * Nothing happens unless the face count is between 1 and the list size.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.View;

final class UndoClickListener implements View.OnClickListener {
    private BJCADoubleSignatureView view;

    UndoClickListener(BJCADoubleSignatureView view) {
        this.view = view;
    }

    @Override
    public final void onClick( View clickedView) {
        // Read before deleteFace, so a cursor at 8 gives 2 and the second entry, index 1, is
        // removed.
        int variable = this.view.inputField.getFaceCount();
        if (this.view.pointList != null
                && this.view.pointList.size() > 0
                && variable <= this.view.pointList.size()
                && variable > 0) {
            // deleteFace removes the face ending at the aligned cursor, which is the face counted
            // as number variable.
            this.view.inputField.deleteFace();
            this.view.pointList.remove(variable - 1);
            if (this.view.doubleListener != null) {
                this.view.doubleListener.onCancel();
            }
        }



    }
}
