/*
 * Callback contract reporting a start, a file path message, raw byte data, completion and
 * cancellation.
 */
package cn.org.bjca.anysign.callback;

public interface SignCallback {
    /**
     * 开始
     */
    void onStart();

    /**
     * 返回的消息
     */
    void onMessage(String filepath);

    /**
     * 返回的数据
     */
    void onData(byte[] data);

    /**
     * 完成
     */
    void onFinish();

    /**
     * 取消
     */
    void onCancel();
}
