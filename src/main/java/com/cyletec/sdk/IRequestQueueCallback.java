/*
 * One step of the SDKBase request queue, run when its turn comes.
 */
package com.cyletec.sdk;

public interface IRequestQueueCallback {
	void onProcessInQueue();
}
