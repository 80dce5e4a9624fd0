package com.talnora.server;

import com.sun.net.httpserver.HttpExchange;
import com.talnora.core.cipher.EfunCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in servers (login, platform): reads a request's parameters as the SDK sends
 * them: the query and the form body, and the field "data" that EfunCipher encrypted, decrypted
 * and read as form parameters in its place.
 */
public class StandInRequest {

    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        parseForm(new String(body.toByteArray(), "UTF-8"), params);
        if (params.containsKey("data")) {
            parseForm(EfunCipher.decryptEfunData(params.remove("data")), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }
}
