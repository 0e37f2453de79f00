package com.talnora.core.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request to one of the SDK's servers, made with its Builder. execute() sends it off the main
 * thread to the preferred domain + path, and to the spare domain + path when that fails; the JSON
 * reply is parsed into the callback's class and handed over on the main thread. No reply, or one
 * that does not parse, goes to onFailed.
 * <p>
 * Parameters go as a form, or as a JSON object with postJson(true), in the body of a POST or the
 * query of a GET. digitalSignature(true) adds the parameter "signature": the upper-case MD5 of all
 * other parameters as "k=v&k=v" in key order.
 */
public class EfunHttpRequest {

	public enum RequestType {
		get, post
	}

	private final Builder builder;

	private EfunHttpRequest(Builder builder) {
		this.builder = builder;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = send(builder.preferredDomain);
				if (reply == null) {
					reply = send(builder.spareDomain);
				}
				answer(reply);
			}
		}, "efun-http").start();
	}

	private String send(String domain) {
		if (EfunStringUtil.isEmpty(domain)) {
			return null;
		}
		Map<String, String> params = new LinkedHashMap<>(builder.params);
		if (builder.digitalSignature) {
			params.put("signature", EfunStringUtil.toMd5(EfunStringUtil.map2strData(new TreeMap<>(builder.params)), true));
		}
		String url = EfunStringUtil.checkUrl(domain) + builder.path;
		byte[] body;
		if (builder.requestType == RequestType.get) {
			body = HttpRequest.request(params.isEmpty() ? url : url + "?" + EfunStringUtil.map2strData(params),
					"GET", builder.headers, null, null, false);
		} else if (builder.postJson) {
			body = HttpRequest.request(url, "POST", builder.headers, "application/json; charset=UTF-8",
					new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8), false);
		} else {
			body = HttpRequest.request(url, "POST", builder.headers, HttpRequest.FORM,
					EfunStringUtil.map2strData(params).getBytes(StandardCharsets.UTF_8), false);
		}
		return body == null || body.length == 0 ? null : new String(body, StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private void answer(final String reply) {
		final EfunHttpRequestCallback<Object> callback = (EfunHttpRequestCallback<Object>) builder.callback;
		if (callback == null) {
			return;
		}
		Object bean = null;
		String error = null;
		if (reply == null) {
			error = "no reply from " + builder.path;
		} else {
			try {
				bean = new Gson().fromJson(reply, builder.beanClass);
			} catch (RuntimeException e) {
				error = "bad reply from " + builder.path + ": " + e.getMessage();
			}
			if (bean == null && error == null) {
				error = "empty reply from " + builder.path;
			}
		}
		final Object result = bean;
		final String failure = error;
		if (failure != null) {
			EfunLogUtil.logE(failure);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure == null) {
					callback.onSuccess(result);
				} else {
					callback.onFailed(failure);
				}
			}
		});
	}

	public static class Builder {
		private String preferredDomain;
		private String spareDomain;
		private String path = "";
		private final Map<String, String> headers = new LinkedHashMap<>();
		private final Map<String, String> params = new LinkedHashMap<>();
		private boolean postJson;
		private RequestType requestType = RequestType.post;
		private boolean digitalSignature;
		private Class<?> beanClass;
		private EfunHttpRequestCallback<?> callback;

		public Builder url(String preferredDomain, String spareDomain, String path) {
			this.preferredDomain = preferredDomain;
			this.spareDomain = spareDomain;
			this.path = path;
			return this;
		}

		public Builder header(String name, String value) {
			headers.put(name, value);
			return this;
		}

		public Builder param(String name, String value) {
			params.put(name, value);
			return this;
		}

		public Builder postJson(boolean postJson) {
			this.postJson = postJson;
			return this;
		}

		public Builder requestType(RequestType requestType) {
			this.requestType = requestType;
			return this;
		}

		public Builder digitalSignature(boolean digitalSignature) {
			this.digitalSignature = digitalSignature;
			return this;
		}

		public <T> Builder callback(Class<T> beanClass, EfunHttpRequestCallback<T> callback) {
			this.beanClass = beanClass;
			this.callback = callback;
			return this;
		}

		public EfunHttpRequest build() {
			return new EfunHttpRequest(this);
		}
	}
}
