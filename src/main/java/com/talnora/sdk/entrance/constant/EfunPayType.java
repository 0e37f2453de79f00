/*
 * Lists the payment routes an EfunPayEntity can carry as its payType.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunPayType {
    PAY_GOOGLE, PAY_WEB
}
