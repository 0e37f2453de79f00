/*
 * Holds one logout callback in a shared instance that getInstance creates on first use; callers
 * store the listener through the setter and read it back later.
 */
package com.talnora.os.uicallback;

import com.talnora.core.callback.EfunCallBack;

public class EfunUICallBack {
	/**
	 * Public, so code can replace or clear it directly, and getInstance then follows that value.
	 */
	public static EfunUICallBack efunUICallBack;
	private EfunUiLogoutCallBack efunUiLogoutCallBack;
	public EfunUiLogoutCallBack getEfunUiLogoutCallBack() {
		return efunUiLogoutCallBack;
	}

	public void setEfunUiLogoutCallBack(EfunUiLogoutCallBack efunUiLogoutCallBack) {
		this.efunUiLogoutCallBack = efunUiLogoutCallBack;
	}

	public static EfunUICallBack getInstance() {
		if (null == efunUICallBack)
			return efunUICallBack = new EfunUICallBack();
		else
			return efunUICallBack;
	}


	public interface EfunUiLogoutCallBack extends EfunCallBack{
		public void callback();
	}

	/**
	 * Declared here, but this class stores no instance of it.
	 */
	public interface EfunUiCancelCallback extends EfunCallBack{
		public void callback();
	}
}
