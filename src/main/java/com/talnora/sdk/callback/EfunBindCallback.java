/*
 * Receives a result code and a message. EfunSDK passes 1 for a bound phone and 0 otherwise,
 * together with the server's message.
 */
package com.talnora.sdk.callback;

public interface EfunBindCallback {
    void onBindResult(int bindResult, String message);
}
