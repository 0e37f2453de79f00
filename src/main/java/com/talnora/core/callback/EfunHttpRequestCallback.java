package com.talnora.core.callback;

/**
 * Answer of an EfunHttpRequest, on the main thread: the reply parsed into T, or why it failed.
 */
public interface EfunHttpRequestCallback<T> {

	void onSuccess(T result);

	void onFailed(String error);
}
