/*
 * On each touch-down, makes the edit text focusable and then uses reflection to switch off the
 * insertion and selection controllers of TextView's internal Editor, so no cursor or selection
 * handles appear. It returns false, so the edit text still receives the event.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

final class EditTouchListener implements View.OnTouchListener {
    private NoKeyboardEditText editText;

    EditTouchListener(NoKeyboardEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.editText.setFocusable(true);
            this.editText.setFocusableInTouchMode(true);

            // disable the insertion and selection handles of the text editor
            try {
                // mEditor, android.widget.Editor and both controller flags are private framework
                // members; if any is missing, the exception is caught and printed and the touch
                // carries on.
                Field editor = TextView.class.getDeclaredField("mEditor");
                editor.setAccessible(true);
                Object aType1 = editor.get(this.editText);
                Class aType2 = Class.forName("android.widget.Editor");
                Field insertCon = aType2.getDeclaredField("mInsertionControllerEnabled");
                insertCon.setAccessible(true);
                insertCon.set(aType1, Boolean.valueOf(false));
                insertCon = aType2.getDeclaredField("mSelectionControllerEnabled");
                insertCon.setAccessible(true);
                insertCon.set(aType1, Boolean.valueOf(false));
            } catch (Exception er) {
                er.printStackTrace();
            }
        }

        // Not consuming the event lets EditText's own handling run after focus is enabled.
        return false;
    }
}
