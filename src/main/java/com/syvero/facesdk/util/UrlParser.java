/*
 * Splits a URL string into the part before "?" and a map of its query parameters, without
 * decoding. A null or blank input returns an object with null url and params. A URL with no query
 * leaves params null. Each parameter splits at its first "=". A parameter without "=" maps to an
 * empty string, and a repeated key keeps its last value.
 */
package com.syvero.facesdk.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {

    public static ParsedUrl parseUrl(String url) {
        ParsedUrl parsedUrl = new ParsedUrl();
        if (url == null) {
            return parsedUrl;
        }
        String trim = url.trim();
        if (trim.equals("")) {
            return parsedUrl;
        }
        // With no limit on the split, text after a second "?" is ignored. Example: "h/p?a=1&b"
        // gives url "h/p" and params {a=1, b=""}.
        String[] split = trim.split("\\?");
        parsedUrl.url = split[0];
        if (split.length == 1) {
            return parsedUrl;
        }
        String[] params = split[1].split("&");
        parsedUrl.params = new HashMap<>();
        for (String param : params) {
            String[] kv = param.split("=", 2);
            parsedUrl.params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return parsedUrl;
    }

    //解析originstr
    public static ParsedUrl parseUrlWithOrigin(String url) {
        ParsedUrl parsedUrl = new ParsedUrl();
        if (url == null) {
            return parsedUrl;
        }
        String trim = url.trim();
        if (trim.equals("")) {
            return parsedUrl;
        }
        String[] split = trim.split("\\?", 2);
        parsedUrl.url = split[0];
        if (split.length == 1) {
            return parsedUrl;
        }
        // Everything after "&originstr=" becomes the originstr value verbatim, even if it contains
        // "&" or "=". Example: "x?a=1&originstr=p=q&r" gives a=1 and originstr="p=q&r".
        String[] originStrSplit = split[1].split("&originstr=");
        parsedUrl.params = new HashMap<>();
        // If the marker appears twice the split has three parts, so originstr is not stored. A
        // trailing empty value ("&originstr=") is dropped by split, so the key is absent. A query
        // that begins with "originstr=" is parsed as an ordinary parameter.
        if (originStrSplit.length == 2) {
            parsedUrl.params.put("originstr", originStrSplit[1]);
        }
        String[] params = originStrSplit[0].split("&");
        for (String param : params) {
            String[] kv = param.split("=", 2);
            parsedUrl.params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return parsedUrl;
    }

    public static class ParsedUrl {
        public String url;
        public Map<String, String> params;

    }

}
