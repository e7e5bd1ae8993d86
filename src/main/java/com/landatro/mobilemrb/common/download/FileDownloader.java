/*
 * Downloads one URL into a file, resuming from a byte offset. start sends an asynchronous request
 * with a RANGE header from that offset. The client's network interceptor wraps each body in
 * ProgressResponseBody, so the listener sees progress while writeResponse reads it. A valid
 * response is written into the mapped file region beginning at the offset; a download from zero
 * also saves the full length to AppCache's UpdateFile. cancel stops the most recent call.
 */
package com.landatro.mobilemrb.common.download;

import com.landatro.mociremrb.bean.UpdateFile;
import com.landatro.mociremrb.cache.AppCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {

  private String url;
  private File file;
  private OkHttpClient client;
  private ProgressResponseBody.ProgressListener listener;
  /**
   * Only the most recently started call; an earlier call is no longer reachable by cancel.
   */
  private Call call;
  private UpdateFile updateFile;

  public FileDownloader(String url, File destFileDir, ProgressResponseBody.ProgressListener listener) {
    this.url = url;
    this.file = destFileDir;
    this.listener = listener;
    this.client = createClient();
  }

  /**
   * Position 0 gives "bytes=0-", the whole file; 5000 asks for everything from byte 5000 onward.
   */
  private Call buildCall(long currentPosition) {
    Request request = new Request.Builder()
        .url(url)
        .header("RANGE", "bytes=" + currentPosition + "-")
        .build();
    return client.newCall(request);
  }

  // 报告进度
  public OkHttpClient createClient() {
    Interceptor interceptor = new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        // ProgressResponseBody's constructor reports onPreExecute here, before any of the body is
        // read.
        Response orginalResponse = chain.proceed(chain.request());
        return orginalResponse.newBuilder()
            .body(new ProgressResponseBody(orginalResponse.body(), listener))
            .build();
      }
    };

    return new OkHttpClient.Builder().addNetworkInterceptor(interceptor).build();
  }

  public void start(final long currentPosition) {
    call = buildCall(currentPosition);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Rejects an unsuccessful status, a resumed request not answered with 206 Partial Content,
        // and a body whose length is zero or unknown (-1). The listener then gets zero bytes,
        // which puts progress back at its breakpoint.
        if (!response.isSuccessful() || (currentPosition > 0 && response.code() != 206)
            || response.body().contentLength() <= 0) {
          response.body().close();
          listener.update(0, false);
        } else {
          writeResponse(response, currentPosition);
        }
      }
    });
  }

  public void cancel() {
    if (call != null) {
      call.cancel();
    }
  }

  private void writeResponse(Response response, long currentPosition) {
    ResponseBody body = response.body();
    // Only a download from zero records the full length; a resumed response's length covers just
    // the remainder.
    if (currentPosition == 0) {
      updateFile = AppCache.getInstance().getUpdateFile();
      if (updateFile == null) {
        updateFile = new UpdateFile();
      }

      updateFile.setAllLength(body.contentLength());
      AppCache.getInstance().saveUpdateFile(updateFile);
    }

    InputStream is = body.byteStream();
    RandomAccessFile raf = null;
    FileChannel fileChannel = null;
    MappedByteBuffer mappedByteBuffer = null;
    byte[] buffer = new byte[1024];
    int len = 0;
    try {
      raf = new RandomAccessFile(file, "rwd");
      fileChannel = raf.getChannel();
      // Maps exactly the incoming range, growing the file as needed. For example, resuming at 5000
      // with length 3000 covers bytes 5000 to 7999. Each read of up to 1024 bytes is put in
      // sequence, and each read drives the progress callbacks.
      mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, currentPosition, body.contentLength());
      while ((len = is.read(buffer)) != -1) {
        mappedByteBuffer.put(buffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The stream, channel and file are closed whether or not the copy failed.
      try {
        is.close();
        if (fileChannel != null) {
          fileChannel.close();
        }
        if (raf != null) {
          raf.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
