/*
 * Downloads a file from a URL on a background thread into a fixed folder under the app's external
 * cache, and reports to a listener. The URL comes from the first execute argument and the file
 * name from the constructor, so the same name always maps to the same cached file. doInBackground
 * returns an existing file at once or streams the body to disk while publishing byte counts.
 * onPostExecute then calls onSuccess or onError, and cancellation also ends in onError.
 */
package com.landatro.mobilemrb.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zhuxing.baseframe.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PdfDownloadTask extends AsyncTask<String, Integer, File> {
    private DownloadListener2 listener;
    private String fileName;
    /**
     * Computed when the task is constructed, so external storage must be available then;
     * getExternalCacheDir returns null when it is not.
     */
    private String cacheDir = BaseApplication.appContext.getExternalCacheDir().getAbsolutePath() + File.separator + "zxp"  + File.separator + "pdf";

    public PdfDownloadTask(String fileName, DownloadListener2 listener) {
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task is reported as a failure, so listeners get onError rather than no
        // callback.
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    protected void onCancelled(File file) {
        super.onCancelled(file);
    }

    @Override
    protected File doInBackground(String... strings) {
        String path = strings[0];
        // A null or empty URL yields null, which onPostExecute reports as onError.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String url = path;
        int contentLength = 0;

        //下载文件夹的绝对路径
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        file = new File(cacheDir + File.separator + fileName);
        // An existing file with this name is returned without any network call, so the name acts
        // as the cache key.
        if (file.exists()) {
            return file;
        }

        // 下载网络文件
        HttpURLConnection urlConn = null;
        try (FileOutputStream fos = new FileOutputStream(file)) {

            //使用HttpURLConnection获取网络资源
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setRequestMethod("GET");
            urlConn.setDoInput(true);
            urlConn.connect();
            // getContentLength gives -1 when the server sends no length, and that value is passed
            // on as the total.
            contentLength = urlConn.getContentLength();
            final int responseCode = urlConn.getResponseCode();
            int progressSize = 0;
            int offset = 0;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConn.getInputStream();
                byte[] buf = new byte[1024];
                // Each chunk of up to 1024 bytes is added to the running total; a 2500-byte body
                // publishes 1024, 2048 and then 2500, each with the total.
                while ((offset = inputStream.read(buf)) != -1) {
                    progressSize += offset;
                    fos.write(buf, 0, offset);
                    publishProgress(progressSize, contentLength);
                }
                fos.close();
                inputStream.close();
                urlConn.disconnect();
            } else {
                // A non-200 status becomes an exception, so the catch below deletes the empty file
                // that was just opened.
                throw new IOException("HTTP " + responseCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial file stops the existence check above from returning an
            // incomplete download next time.
            file.delete();
            return null;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return file;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (listener != null) {
            if (file != null && file.exists()) {
                listener.onSuccess(file);
            } else {
                listener.onError();
            }
        }
    }

    public interface DownloadListener2 {
        void onSuccess(File file);

        void onError();

        void onProgress(Integer progress, Integer sum);
    }
}
