/*
 * Performs one blocking HTTP exchange per call with HttpURLConnection. get() appends the encoded
 * parameters to the URL and post() sends them as a form body; both go through encodeParams() and
 * then request(), which EfunHttpRequest also calls directly for ready-made and JSON bodies. The
 * two-argument forms send the parameters unencrypted.
 */
package com.talnora.core.http;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Blocking HTTP calls; call them off the main thread. Each returns the response body, or null when
 * the request fails or the server answers with an error status. With encrypt set, the form-encoded
 * parameters travel encrypted with EfunCipher in the single field "data".
 */
public class HttpRequest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String FORM = "application/x-www-form-urlencoded";

    public static String get(String url, Map<String, String> params) {
        return get(url, params, false);
    }

    public static String get(String url, Map<String, String> params, boolean encrypt) {
        String query = encodeParams(params, encrypt);
        if (query.length() > 0) {
            // Keeps any query already in the URL: "h/a?x=1" with query "y=2" becomes
            // "h/a?x=1&y=2"; an empty query leaves the URL unchanged.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(url, "GET", null, null);
    }

    public static String post(String url, Map<String, String> params) {
        return post(url, params, false);
    }

    public static String post(String url, Map<String, String> params, boolean encrypt) {
        return request(url, "POST", encodeParams(params, encrypt).getBytes(UTF_8), FORM);
    }

    static String encodeParams(Map<String, String> params, boolean encrypt) {
        String data = EfunStringUtil.map2strData(params);
        if (!encrypt) {
            return data;
        }
        try {
            // The encrypted text is Base64, whose + / and = must be percent-encoded to survive as
            // a form value; if encryption fails the value is empty and only "data=" is sent.
            return "data=" + URLEncoder.encode(EfunCipher.encryptEfunData(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    static String request(String url, String method, byte[] body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting waits at most 10 s and each read at most 20 s before the exception path
            // returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            // Only a 2xx status counts as an answer; any other is logged and gives null, and its
            // body is not read.
            if (status < 200 || status >= 300) {
                EfunLogUtil.logE(method + " " + url + " answered " + status);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server names.
            return new String(bytes.toByteArray(), UTF_8);
        } catch (Exception e) {
            EfunLogUtil.logE(method + " " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
