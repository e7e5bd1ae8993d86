/*
 * Downloads a URL into a local file with OkHttp and reports the outcome to an OnDownloadListener.
 * The request is enqueued, so downLoadUtils returns at once and the listener is called later from
 * OkHttp's callback thread. When a file already exists at the path, no request is made and neither
 * listener method runs.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileLoadUtil {

    public static FileLoadUtil instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static FileLoadUtil getInstance() {
        if (instance == null) {
            instance = new FileLoadUtil();
        }
        return instance;
    }

    public void downLoadUtils(String path,String url, OnDownloadListener listener){
        final File file = new File(path);
        if (!file.exists()) {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("myTag", "下载失败");
                    listener.onDownloadFailed(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response is closed and reported as failed with a fixed message.
                    if (response.isSuccessful()) {
                        //下载的文件写入本地
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        BufferedSource bufferedSource = response.body().source();
                        if (bufferedSource == null) {
                            sink.close();
                        } else {
                            try {
                                // On a write error the partial file is deleted, so a later call
                                // with the same path downloads again instead of finding the file
                                // present.
                                sink.writeAll(bufferedSource);
                            } catch (IOException e) {
                                try {
                                    sink.close();
                                } catch (IOException ignored) {
                                }
                                response.close();
                                file.delete();
                                listener.onDownloadFailed(e.getMessage());
                                return;
                            }
                            sink.close();
                        }
                        response.close();
                        // Success is reported only after the sink and response are closed, so the
                        // file is complete when the listener receives it.
                        listener.onDownloadSuccess(file);
                    }else{
                        response.close();
                        listener.onDownloadFailed("下载失败");
                    }
                }
            });
        }

    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);
        void onDownloadFailed(String msg);
    }
}
