package com.talnora.wxpay.bean;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.wxpay.util.EfunContants;

/**
 * One WeChat pay order: what the game passes in, the account, game and language the SDK runs
 * with, and what the create-order reply brings (prepay id, nonce, efun order id).
 */
public class OrderBean {

	private String pId;
	private String pName;
	private float money;
	private String creditId;
	private String creditName;
	private String serverCode;
	private String remark;
	private String efunLevel;
	private String packageName;

	private String userId;
	private String gameCode;
	private String payFrom;
	private String moneyType = "CNY";
	private String payType = EfunContants.PAY_TYPE;
	private String language;

	private String body;
	private String detail;
	private String attach;
	private String spbillCreateIp;
	private String goodsTag;

	private String prepayId;
	private String nonceStr;
	private String efunOrderId;

	public OrderBean(String pId, String pName, float money, String creditId, String creditName, String serverCode,
			String remark, String productDesc, String productExtra, String efunLevel, String vip,
			String roleBalanceValue, String orderNo, String packageName) {
		this.pId = pId;
		this.pName = pName;
		this.money = money;
		this.creditId = creditId;
		this.creditName = creditName;
		this.serverCode = serverCode;
		this.remark = remark;
		this.efunLevel = efunLevel;
		this.packageName = packageName;
		Context context = EfunResConfiguration.mContext;
		if (context != null) {
			userId = EfunResConfiguration.getCurrentEfunUserId(context);
			gameCode = EfunResConfiguration.getGameCode(context);
			payFrom = EfunResConfiguration.getAppPlatform(context);
			language = EfunResConfiguration.getSDKLanguage(context);
		}
	}

	public String getpId() {
		return pId;
	}

	public String getpName() {
		return pName;
	}

	public float getMoney() {
		return money;
	}

	public String getCreditId() {
		return creditId;
	}

	public String getCreditName() {
		return creditName;
	}

	public String getServerCode() {
		return serverCode;
	}

	public String getRemark() {
		return remark;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUserId() {
		return userId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getPayType() {
		return payType;
	}

	public String getLanguage() {
		return language;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getSpbillCreateIp() {
		return spbillCreateIp;
	}

	public void setSpbillCreateIp(String spbillCreateIp) {
		this.spbillCreateIp = spbillCreateIp;
	}

	public String getGoodsTag() {
		return goodsTag;
	}

	public void setGoodsTag(String goodsTag) {
		this.goodsTag = goodsTag;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getEfunOrderId() {
		return efunOrderId;
	}

	public void setEfunOrderId(String efunOrderId) {
		this.efunOrderId = efunOrderId;
	}
}
