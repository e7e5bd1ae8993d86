package cn.org.bjca.anysign.android.api.callback;

/** What the comment input view tells its owner. */
public interface SignCallback {

    /** The comment was confirmed; its bitmap is ready. */
    void onComplete();

    /** The comment was cancelled. */
    void onCancel();
}
