/*
 * Single-method callback that reports completion with no arguments or result.
 */
package cn.org.bjca.anysign.callback;

public interface SimpleCallback {
    /**
     * 返回回调
     */
    void onComplete();
}
