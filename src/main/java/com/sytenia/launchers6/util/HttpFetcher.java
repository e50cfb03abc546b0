/*
 * Downloads a URL with a GET request built by UrlBuilder from a base URL and a Bundle of
 * parameters, and returns the body as one string. The request asks caches not to answer it, and
 * connecting and reading each time out after 30 seconds. Any error is rethrown unchanged as an
 * unchecked throw.
 */
package com.sytenia.launchers6.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpFetcher {
	public static String fetchContent(final String url, final Bundle bundle) {
		return readUrl(url, bundle);
	}

	private static String readUrl(final String stringUrl, final Bundle params) {
		try {
			InputStream in = null;
			BufferedReader bufferedReader = null;
			try {
				final HttpURLConnection connection = (HttpURLConnection) UrlBuilder.build(stringUrl, params).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
				connection.addRequestProperty("Pragma", "no-cache");
				connection.setRequestMethod("GET");
				// getInputStream throws IOException for error status codes such as 404, so such
				// responses end in the rethrow below.
				connection.connect();
				in = connection.getInputStream();
				bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				final StringBuffer sBuffer = new StringBuffer();
				String line;
				while ((line = bufferedReader.readLine()) != null) sBuffer.append(line);
				return sBuffer.toString();
			} finally {
				IoUtils.closeQuietly(in);
				IoUtils.closeQuietly(bufferedReader);
			}
		} catch (Throwable t) {
			// sneakyThrow never returns. The throw keyword here only tells the compiler that the
			// method ends at this point.
			throw sneakyThrow(t);
		}
	}

	// Rethrows any throwable unchecked, so callers need not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
