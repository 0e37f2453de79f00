/*
 * Builds the request parameter map for order creation from an OrderBean. Most fields are copied
 * under server-side key names, such as the role-name key fed from getCreditName. Null getter
 * results are stored as null values. The amount is cast to int, which drops any fraction, so 6.99
 * becomes "6". remark and roleLevel are added only when non-empty, so otherwise they are absent
 * rather than blank.
 */
package com.talnora.wxpay.util;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.wxpay.bean.OrderBean;

import java.util.HashMap;
import java.util.Map;

public class EfunParamsBuilder {
    /**
     * 生成创建订单接口的请求参数
     */
    public static Map<String, String> getCreateOrder(OrderBean orderBean) {

        // Capacity 32 comfortably holds the up to twenty keys added below without a rehash.
        Map<String, String> params = new HashMap<String, String>(32);
        // 用户标识
        params.put("userId", orderBean.getUserId());
        // 商品描述
        params.put("body", orderBean.getBody());
        // 商品详情描述
        params.put("detail", orderBean.getDetail());
        // 商户自定义数据包
        params.put("attach", orderBean.getAttach());
        // 接入点IP
        params.put("spbillCreateIp", orderBean.getSpbillCreateIp());
        // 商品标记
        params.put("goodsTag", orderBean.getGoodsTag());
        // cp方的用户id
        params.put("creditId", orderBean.getCreditId());
        // cp方的角色名称
        params.put("efunRole", orderBean.getCreditName());
        // 商品id
        params.put("productId", orderBean.getpId());
        // 服务器名称
        params.put("serverCode", orderBean.getServerCode());
        // 游戏标识
        params.put("gameCode", orderBean.getGameCode());
        // 支付平台
        params.put("payFrom", orderBean.getPayFrom());
        // 币种
        params.put("currency", orderBean.getMoneyType());
        // 支付类型
        params.put("payType", orderBean.getPayType());
        // 语言
        params.put("language", orderBean.getLanguage());
        // 金额
        params.put("amount", String.valueOf((int)orderBean.getMoney()));
        // 商品名称
        params.put("productName", orderBean.getpName());
        //包名
        params.put("packageName", orderBean.getPackageName());
        // 备注，仅在非空时传递
        if (!TextUtils.isEmpty(orderBean.getRemark())) {
            // A null or empty remark leaves the key out entirely.
            params.put("remark", orderBean.getRemark());
        }
        //角色等级
        if (!TextUtils.isEmpty(orderBean.getEfunLevel())) {
            // The role level is likewise omitted when null or empty.
            params.put("roleLevel", orderBean.getEfunLevel());
        }
        // Logs the bean's raw values, including the money before the int cast, for comparison with
        // the map that is sent.
        EfunLogUtil.logD("pName:" + orderBean.getpName() + "|userId:" + orderBean.getUserId() + "|creditId:" + orderBean.getCreditId()
                + "|creditName:" + orderBean.getCreditName() + "|pId:" + orderBean.getpId()
                + "|serverCode:" + orderBean.getServerCode() + "|gameCode:" + orderBean.getGameCode() + "|payFrom:" + orderBean.getPayFrom() + "|moneyType:" + orderBean.getMoneyType() + "|payType:" + orderBean.getPayType() +
                "|language:" + orderBean.getLanguage() + "|level:" + orderBean.getEfunLevel() + "|money:" + orderBean.getMoney() + "|");
        // A new HashMap is built on every call, so the caller may change it freely.
        return params;
    }
}
