/*
 * Builds a URL by appending a Bundle's entries as an encoded query string to a base URL text.
 */
package com.sytenia.launchers6.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class UrlBuilder {
    /**
     * Appends each Bundle entry as key=value, both URL-encoded as UTF-8, after '?' or, when the
     * URL already has a query, after '&'. A null or empty Bundle leaves the URL as it is.
     */
    public static URL build(String url, Bundle params) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            char separator = url.indexOf('?') < 0 ? '?' : '&';
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(separator).append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
                separator = '&';
            }
        }
        // Throws MalformedURLException when the built text is not a valid URL. A null url fails
        // earlier, in the StringBuilder constructor.
        return new URL(sb.toString());
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
