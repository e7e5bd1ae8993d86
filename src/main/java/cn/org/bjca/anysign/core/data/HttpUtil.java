/*
 * Sends a string body as a UTF-8 JSON POST over HttpURLConnection and reads the whole reply as
 * text. post sets up and writes the request, then readStream collects the response lines. Every
 * exception is printed and turned into a null result, and the streams and connection are closed in
 * finally blocks.
 */
package cn.org.bjca.anysign.core.data;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {
    /**
     * 以POST方式发送JSON请求，返回响应文本，失败时返回null
     */
    public static Object post(String url, String message) {
        String res = null;
        HttpURLConnection httpURLConnection = null;
        InputStream bis = null;
        OutputStream out = null;
        try {
            // A null message throws here and, like each failure below, ends in the null return.
            byte[] body = message.getBytes("UTF-8");
            URL urlobj = new URL(url);
            httpURLConnection = (HttpURLConnection) urlobj.openConnection();
            // Connect waits 5 seconds and reads wait 20; a timeout throws an IOException and gives
            // null.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("content-type", "application/json; charset=UTF-8");
            // Content-Length uses the UTF-8 byte count, not the character count; a Chinese
            // character takes three bytes.
            httpURLConnection.setFixedLengthStreamingMode(body.length);
            out = httpURLConnection.getOutputStream();
            out.write(body);
            out.flush();
            // HttpURLConnection throws here for error statuses of 400 and above, so those replies
            // give null and their body is never read.
            bis = httpURLConnection.getInputStream();
            res = readStream(bis);
            return res;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the return above as well; res is already captured, so closing does not
            // change the result.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (out != null) {
                    out.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Reads the whole response as UTF-8. readLine drops line breaks, e.g. "a\nb" becomes "ab". A
     * read error returns null.
     */
    private static String readStream(InputStream inputStream) {
        BufferedInputStream reader = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new BufferedInputStream(inputStream);
            inputStreamReader = new InputStreamReader(reader, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String str = "";
            StringBuffer buffer = new StringBuffer();
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            return buffer.toString();
        } catch (Exception ex) {

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {

            }
        }
        return null;
    }
}
