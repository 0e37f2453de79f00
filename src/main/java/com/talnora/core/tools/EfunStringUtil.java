/*
 * String helpers used to build requests: emptiness checks, MD5 hex digests, making a base URL end
 * in a slash, and form-encoding a map into a "k=v&k=v" body.
 */
package com.talnora.core.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class EfunStringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** MD5 of the UTF-8 bytes of src as hex, upper case when upper is true. */
	public static String toMd5(String src, boolean upper) {
		try {
			// String.valueOf turns a null src into "null", so null is hashed as those four
			// characters instead of throwing.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(src).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives the byte's unsigned value, so a negative byte still
				// prints as two hex digits. For example, byte -1 becomes 255 and prints as ff, and
				// the 16-byte digest gives 32 characters.
				hex.append(String.format(upper ? "%02X" : "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this branch is not expected to run. It
			// rethrows unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** A base URL ending in "/" ("" stays ""). */
	public static String checkUrl(String url) {
		if (isEmpty(url)) {
			return "";
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/** The map as URL-encoded "k=v&k=v" (a null value as ""). */
	public static String map2strData(Map<String, String> map) {
		StringBuilder data = new StringBuilder();
		// Pairs come out in the map's own iteration order, so only an ordered map gives a fixed
		// body.
		for (Map.Entry<String, String> e : map.entrySet()) {
			// The '&' goes before every pair except the first, so an empty map gives "".
			if (data.length() > 0) {
				data.append('&');
			}
			data.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return data.toString();
	}

	private static String encode(String s) {
		try {
			// URLEncoder uses form encoding, so a space becomes "+".
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
