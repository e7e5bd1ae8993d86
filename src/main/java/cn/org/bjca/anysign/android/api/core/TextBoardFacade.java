package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import cn.org.bjca.anysign.android.api.callback.ImageSource;

/**
 * Wraps one SignatureManager built from the given context and forwards each call to it, returning
 * the int result unchanged. The method names do not describe the manager methods they call, so
 * check each mapping before use.
 */
public class TextBoardFacade {
	/**
	 * Created once in the constructor and used by every method here.
	 */
	SignatureManager store;

	public TextBoardFacade(Context context) {
		store = new SignatureManager(context);
	}

	public int queryByIndex(int i) {
		return store.showSeal(i);
	}
	public int queryByField(CommentRule r) {
		return store.addComment(r);
	}
	public int queryByStroke(SignatureSource s) {
		return store.addSignature(s);
	}
	public int queryByOptions(RecordConfig c) {
		return store.addSeal(c);
	}
	public int queryByName( String s) {
		return store.setText(s);
	}
	public void setImageSource(ImageSource source){
		store.setAppListener(source);
	}

	public int queryByCode(int i) {
		return store.openComment(i);
	}

}
