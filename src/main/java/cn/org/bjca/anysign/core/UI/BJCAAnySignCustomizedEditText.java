/*
 * Keeps the real content in rawText, measured in units of wordLength (4) characters. insertText,
 * appendText and deleteChar edit rawText, replace the visible text with a copy, and notify the
 * Resettable listener. The wrapped InputConnection swallows committed text and key events, turning
 * only a DEL key release into deleteChar. Deleting before the end switches to STATE_DELETE, hides
 * the soft keyboard and counts the deletion; each insertText uses one up, and reaching zero
 * returns to STATE_EDIT with the cursor at the end.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.org.bjca.anysign.core.UI.listeners.Resettable;

public class BJCAAnySignCustomizedEditText extends EditText {

	public static enum EditState {
		STATE_EDIT, STATE_DELETE;
	}

	/**
	 * The mutable argument is ignored; the wrapper is always built with false.
	 */
	final class EditInputConnection extends InputConnectionWrapper {

		private BJCAAnySignCustomizedEditText owner;

		public EditInputConnection(InputConnection target, boolean mutable) {
			super(target, false);
			owner = BJCAAnySignCustomizedEditText.this;
		}

		/**
		 * Returns true without forwarding, so IME-committed text never reaches the field.
		 */
		@Override
		public final boolean commitText(CharSequence text, int newCursorPosition) {
			return true;
		}

		/**
		 * DEL acts only on ACTION_UP, so one press removes one unit rather than two; every other
		 * key is consumed.
		 */
		@Override
		public final boolean sendKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
				// edittext处理删除
				owner.deleteChar();
				return true;
			}
			return true;
		}
	}

	private InputMethodManager inputMethodManager;

	private Resettable textChangeListener;

	private EditState editState = EditState.STATE_EDIT;
	/**
	 * wordsPerLine is used only by getHang; wordLength is the number of characters in one unit.
	 */
	private int wordsPerLine = 9;
	private int wordCount = 0;
	private int wordLength = 4;
	private Editable rawText = Editable.Factory.getInstance().newEditable("");
	/**
	 * Count of mid-text deletions not yet matched by an insertText.
	 */
	private int deleteCount = 0;
	public int allNum = 0;

	/**
	 * Also blocks long-press, selection and the action mode; the AttributeSet constructor does
	 * not.
	 */
	public BJCAAnySignCustomizedEditText(Context context) {
		super(context);
		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		setGravity(Gravity.TOP);
		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		setLongClickable(false);
		setTextIsSelectable(false);
		setFocusable(true);
		setCustomSelectionActionModeCallback(new CustomizedEditActionCallback(this));
	}

	public BJCAAnySignCustomizedEditText(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		setGravity(Gravity.TOP);
		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
	}

	private Editable copyEditable() {
		return Editable.Factory.getInstance().newEditable(rawText);
	}

	/**
	 * wordCount rises by whole units only; 8 characters add 2 and 6 add 1. The cursor lands after
	 * the inserted text unless this insert brings deleteCount to zero.
	 */
	public Editable insertText(int start, CharSequence text) {

		wordCount += text.length() / wordLength;
		rawText.insert(start, text);
		this.getEditableText().delete(0, this.getEditableText().length());
		Editable copyEditable = copyEditable();
		this.getEditableText().append(copyEditable);
		if (--deleteCount == 0) {
			editState = EditState.STATE_EDIT;
			setSelection(length());
		} else {
			setSelection(start + text.length());
		}
		notifyTextChanged();
		return getEditableText();
	}

	/**
	 * Counts one word per call whatever the length, and forces STATE_EDIT.
	 */
	public Editable appendText(CharSequence text) {
		wordCount++;
		editState = EditState.STATE_EDIT;
		rawText.append(text);
		getEditableText().delete(0, getEditableText().length());
		getEditableText().append(copyEditable());
		notifyTextChanged();
		return getEditableText();
	}

	/**
	 * Rounds the cursor up to a unit boundary, then removes the wordLength characters before it; a
	 * cursor at 5 becomes 8, deletes 4..8 and leaves the cursor at 4. It returns false when fewer
	 * than wordLength characters precede the cursor.
	 */
	public boolean deleteChar() {

		int start = getSelectionStartWithoutLineBreak();
		if (start - wordLength >= 0) {
			wordCount--;
			if (start != length()) {
				if (editState == EditState.STATE_EDIT) {
					editState = EditState.STATE_DELETE;
					inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				deleteCount++;
			}
			rawText.delete(start - wordLength, start);
			Editable copyEditable = copyEditable();
			getEditableText().delete(0, getEditableText().length());
			getEditableText().append(copyEditable);
			setSelection(start - wordLength);
			notifyTextChanged();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @effect 通知监听器文本改变
	 */

	public void notifyTextChanged() {
		if (textChangeListener != null) {
			textChangeListener.reset();
		}
	}

	public int getCurrentWordsNum() {
		return wordCount;
	}

	public EditState getEditState() {
		return editState;
	}

	public Editable getEditableWithoutLineBreak() {
		return rawText;
	}

	/**
	 * @effect 获取当前文本的行数
	 */
	public int getHang() {
		// With 9 per line, 10 gives 2 and 5 gives 1: a partial line is counted.
		int hang = allNum / wordsPerLine;
		if (allNum % wordsPerLine != 0) {
			hang = hang + 1;
		}
		return hang;
	}

	public Resettable getMyTextChangeListener() {
		return textChangeListener;
	}

	public int getSelectionStartWithoutLineBreak() {
		int cursorStart = getSelectionStart();
		// Rounds up to the next word boundary, so 5 becomes 8.
		if (cursorStart % wordLength != 0) {
			cursorStart += wordLength - cursorStart % wordLength;
		}
		return cursorStart;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new EditInputConnection(super.onCreateInputConnection(outAttrs), false);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		return true;
	}

	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}

	/**
	 * @effect 设置当前编辑的状态
	 * @param editState
	 *            :编辑状态
	 */

	public void setEditState(EditState editState) {
		this.editState = editState;
	}

	public void setMyTextChangeListener(Resettable listener) {
		this.textChangeListener = listener;
	}

	/**
	 * @effect 设置单行显示的字数
	 */

	public void setWordsInSingleLine(int count) {
		// Non-positive counts are ignored, which keeps getHang free of division by zero.
		if (count > 0) {
			wordsPerLine = count;
		}
	}
}
