/*
 * An EditText that never opens a soft keyboard and holds only faces: 4-character placeholders,
 * each covered by an ImageSpan of a bitmap. The content field is the master copy; insertFace and
 * deleteFace edit it and then replace the visible text with a fresh copy. Cursor positions are
 * rounded up to multiples of faceWidth, so edits always land on face boundaries. The input
 * connection swallows committed text and key events, except that a delete key-up removes one face.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public final class NoKeyboardEditText extends EditText {
    private android.content.Context context;
    private android.view.inputmethod.InputMethodManager inputMethodManager;
    /**
     * IDLE when faces are being appended at the end; HIDDEN after a face was deleted from the
     * middle, until the gap is refilled.
     */
    private int mode;
    /**
     * Length of one face placeholder in characters; it must match the 4-character "face" string
     * and the divisor in getFaceCount.
     */
    private int faceWidth;
    private android.text.Editable content;
    /**
     * Counts faces deleted from positions before the end; each insertFace fills one of those gaps,
     * and the mode returns to IDLE when the count reaches zero.
     */
    private int faceCount;

    private void configure() {
        // This top gravity is overridden by the vertical centring set further down.
        this.setGravity(Gravity.TOP);
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Before Ice Cream Sandwich the keyboard is blocked by removing the input type; later
        // versions call setShowSoftInputOnFocus(false) reflectively, and a failure there is only
        // printed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.setLongClickable(false);
        this.setTextIsSelectable(false);
        this.setFocusable(false);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOnTouchListener(new EditTouchListener(this));
        // The field is also made non-selectable and non-long-clickable, and the no-op callback
        // stops any copy or paste action bar.
        this.setCustomSelectionActionModeCallback(new NoOpActionModeCallback(this));
    }

    private android.text.Editable cloneContent() {
        // Builds a new Editable from content, so the visible text is a separate object from the
        // master copy.
        return Editable.Factory.getInstance().newEditable(this.content);
    }

    /**
     * Rounds the selection start up to the next face boundary: with faceWidth 4, 5 becomes 5 + 4 -
     * 1 = 8, while 8 stays 8.
     */
    private int getAlignedCursor() {
        int selectionStart = this.getSelectionStart();
        return selectionStart % this.faceWidth != 0?selectionStart + this.faceWidth - selectionStart % this.faceWidth:selectionStart;
    }

    public NoKeyboardEditText(Context context) {
        super(context);
        this.inputMethodManager = (InputMethodManager)this.getContext().getSystemService("input_method");
        this.mode = NoKeyboardEditText.InputMode.IDLE;
        this.faceWidth = 4;
        this.content = Editable.Factory.getInstance().newEditable("");
        this.faceCount = 0;
        this.context = context;

        this.configure();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapped connection drops all committed text and key events except delete.
        return new NoKeyboardEditText.FilteringInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        // Reports every context-menu item as handled without performing cut, copy or paste.
        return true;
    }

    /**
     * The span covers the whole "face" placeholder, so only the bitmap is drawn. After the master
     * copy changes, the visible text is cleared and refilled from a fresh copy.
     */
    public final void insertFace(Bitmap bitmap) {
        ImageSpan imageSpan = new ImageSpan(this.context, bitmap);
        SpannableString spannableString = new SpannableString("face");
        int cursor = this.getAlignedCursor();
        spannableString.setSpan(imageSpan, 0, this.faceWidth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.content.insert(cursor, spannableString);
        this.getEditableText().delete(0, this.getEditableText().length());
        Editable temporaryContent = this.cloneContent();
        this.getEditableText().append(temporaryContent);
        // With no open gaps, the cursor moves just past the new face: inserting at 8 leaves the
        // cursor at 12. When faceCount drops from 1 to 0, the gap is filled, so the mode returns
        // to IDLE and the cursor jumps to the end.
        if(this.faceCount > 0 && --this.faceCount == 0) {
            this.mode = NoKeyboardEditText.InputMode.IDLE;
            this.setSelection(this.length());
        } else {
            this.setSelection(cursor + spannableString.length());
        }

        this.getEditableText();
    }

    /**
     * Removes the face that ends at the aligned cursor and returns false when no whole face
     * precedes the cursor, for example at position 0. Example: in 12 characters with the cursor at
     * 8, characters 4 to 8 are removed, the cursor moves to 4, and faceCount becomes 1 because the
     * delete was not at the end.
     */
    public final boolean deleteFace() {
        int cursor = this.getAlignedCursor();
        if(cursor - this.faceWidth < 0) {
            return false;
        } else {
            if(cursor != this.length()) {
                // Only the first delete in the middle switches to HIDDEN and asks the input method
                // to hide its window.
                if(this.mode == NoKeyboardEditText.InputMode.IDLE) {
                    this.mode = NoKeyboardEditText.InputMode.HIDDEN;
                    InputMethodManager imm = this.inputMethodManager;
                    IBinder token = this.getWindowToken();
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                ++this.faceCount;
            }

            this.content.delete(cursor - this.faceWidth, cursor);
            Editable currentContent = this.cloneContent();
            this.getEditableText().delete(0, this.getEditableText().length());
            this.getEditableText().append(currentContent);
            this.setSelection(cursor - this.faceWidth);
            return true;
        }
    }

    /**
     * Starts a new empty master copy, empties the visible text and returns the mode to IDLE.
     */
    public final void clearContent() {
        this.content = Editable.Factory.getInstance().newEditable("");
        this.getEditableText().delete(0, this.getEditableText().length());
        this.mode = NoKeyboardEditText.InputMode.IDLE;
        this.setSelection(this.length());
    }

    /**
     * Returns how many whole faces lie before the cursor, not the faceCount field; a cursor at 8
     * gives 2.
     */
    public final int getFaceCount() {
        return this.getAlignedCursor() / 4;
    }

    /**
     * Plain int constants, IDLE = 1 and HIDDEN = 2, kept as the mode values; copyModes returns a
     * copy of the two-value array.
     */
    public static final class InputMode {
        public static final int IDLE;
        public static final int HIDDEN;
        private static final int[] modes;

        static {
            IDLE = 1;
            HIDDEN = 2;
            modes = new int[]{IDLE, HIDDEN};
        }

        private InputMode(String name, int ordinal) {
        }

        public static int[] copyModes() {
            return modes.clone();
        }

    }

    final class FilteringInputConnection extends InputConnectionWrapper {
        private NoKeyboardEditText editor;

        /**
         * The mutable argument is ignored and the wrapper is always created non-mutable around
         * target.
         */
        public FilteringInputConnection(InputConnection target, boolean mutable) {
            super(target, false);
            this.editor = NoKeyboardEditText.this;
        }

        @Override
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            // Reports success but never forwards the text, so typing cannot change the field.
            return true;
        }

        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            // Space is ignored. Delete removes one face, on ACTION_UP only.
            // Every event is reported as handled and none reaches the wrapped connection.
            if(event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
                return true;
            } else {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    this.editor.deleteFace();
                }

                return true;
            }
        }
    }
}
