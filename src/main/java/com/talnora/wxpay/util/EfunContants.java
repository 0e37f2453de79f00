/*
 * String constants for the payment module: an order-creation page, two pay URL keys and the pay
 * type.
 */
package com.talnora.wxpay.util;

public class EfunContants {
    //create order
    public static final String ORDER_CREATE_PAGE="weixin_createOrder.shtml";
    public static final String ORDER_PAY = "efunPayPreferredUrl";
    public static final String ORDER_SPARE_PAY = "efunPaySpareUrl";
    public static final String PAY_TYPE = "mobile";
}
