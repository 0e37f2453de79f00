package com.talnora.core.callback;

/**
 * Common super type of the SDK's callbacks.
 */
public interface EfunCallBack {
}
