package com.talnora.core.beans;

/**
 * The login server's URLs from the dynamic URL configuration (see EfunDynamicUrl). Filled by Gson
 * from the domain inventory, so the field names are the inventory's keys.
 */
public class UrlBean {
	private String efunLoginPreferredUrl;
	private String efunLoginSpareUrl;

	public String getEfunLoginPreferredUrl() {
		return efunLoginPreferredUrl;
	}

	public String getEfunLoginSpareUrl() {
		return efunLoginSpareUrl;
	}
}
