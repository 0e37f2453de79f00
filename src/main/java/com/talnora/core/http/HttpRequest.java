package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain blocking HTTP, for a background thread. get and post give the reply body, or "" when the
 * request fails or the server does not answer 200.
 */
public class HttpRequest {
	public static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	private static final int TIMEOUT_MS = 15000;

	public static String get(String url, boolean useCaches) {
		return text(request(url, "GET", null, null, null, useCaches));
	}

	/** Posts params as a form (a null value goes as ""). */
	public static String post(String url, Map<String, String> params) {
		return text(request(url, "POST", null, FORM, EfunStringUtil.map2strData(params).getBytes(StandardCharsets.UTF_8), false));
	}

	private static String text(byte[] body) {
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}

	/**
	 * Sends one request (a body with its content type, or none) and gives the body of a 200 reply,
	 * or null on any failure.
	 */
	public static byte[] request(String url, String method, Map<String, String> headers, String contentType, byte[] body, boolean useCaches) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(useCaches);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				EfunLogUtil.logE(method + " " + url + " -> " + code);
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					reply.write(buffer, 0, n);
				}
			}
			return reply.toByteArray();
		} catch (Exception e) {
			EfunLogUtil.logE(method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
