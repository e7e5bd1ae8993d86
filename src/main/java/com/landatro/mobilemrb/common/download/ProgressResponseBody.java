/*
 * Wraps an OkHttp ResponseBody to report download progress while passing its type and length
 * through unchanged. The constructor reports the wrapped body's length once through onPreExecute.
 * source lazily wraps the delegate in a counting ForwardingSource, whose each read calls update
 * with the running total and marks completion when the read returns -1.
 */
package com.landatro.mobilemrb.common.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private final ResponseBody delegate;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    /**
     * fileLength is this response's length; for a range request it is only the remaining part.
     */
    public interface ProgressListener {
        void onPreExecute(long fileLength);

        void update(long totalBytes, boolean hasFinished);
    }

    /**
     * 构造函数，赋值
     *
     * @param responseBody 待包装的响应体
     * @param listener     进度回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.delegate = responseBody;
        this.listener = listener;
        // Called during construction, before any byte of the body has been read.
        if (listener != null) {
            listener.onPreExecute(contentLength());
        }
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller of source shares one byte counter.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source wrapSource(Source source) {
        //包装完成的Source
        return new ForwardingSource(source) {
            /**
             * 当前读取字节数
             */
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // For example, reads of 8192, 8192 and then -1 give update(8192, false),
                // update(16384, false) and update(16384, true).
                long bytesRead = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调进度，读取完成时标记结束
                if (listener != null)
                    listener.update(totalBytesRead, bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
