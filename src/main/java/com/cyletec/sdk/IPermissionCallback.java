/*
 * Receives the outcome of a runtime permission check, either granted or denied.
 */
package com.cyletec.sdk;

public interface IPermissionCallback {
	void onPermissionGranted();
	void onPermissionDenied();
}
