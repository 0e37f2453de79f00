/*
 * Decides which login types the SDK offers and in what order, and keeps the mac binding name and a
 * login counter in the local Efun.db store. initLoginSwitch fetches the login switch and fills the
 * seven order fields, either from server JSON through initOrder or from local resources through
 * setDefaultLogin. getLoginBean can later rebuild the same state from the cached switch JSON.
 * getSortedLoginBeanList then turns every non-null order into a LoginBean and sorts them, so the
 * order fields are the state shared between the init path and the UI. The single instance holds
 * this state for all callers.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginBean;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.platform.login.comm.bean.SwitchLoginBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunLoginUtils {
    /**
     * Last switch bean received or loaded; once it is non-null, getLoginBean returns it without
     * rereading Efun.db.
     */
    private SwitchLoginBean loginBean;
    /**
     * Shared instance, created lazily by getInstance; being public and static, it can also be read
     * or replaced directly.
     */
    public static EfunLoginUtils efunLoginUtils;
    /**
     * 是否是默认配置
     */
    private boolean isDefault;
    /**
     * facebook order数值
     */
    private Integer fbOrder;
    /**
     * mac order数值
     */
    private Integer macOrder;

    /**
     * Order for phone login; null means the type is not offered, the same rule as for the other
     * order fields.
     */
    private Integer phoneOrder;
    /**
     * google order数值
     */
    private Integer googleOrder;
    /**
     * twitter order数值
     */
    private Integer twitterOrder;
    /**
     * vk order数值
     */
    private Integer vkOrder;
    /**
     * efun order数值
     */
    private Integer efunOrder;

    private EfunLoginUtils() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all callers
     * read and change the same order fields.
     */
    public static EfunLoginUtils getInstance() {
        if (efunLoginUtils == null) {
            efunLoginUtils = new EfunLoginUtils();
        }
        return efunLoginUtils;
    }

    /**
     * 获取登录开关配置
     * 返回码为1000时根据服务端数据初始化登录，否则根据本地配置初始化登录
     *
     * @param context
     */
    public void initLoginSwitch(final Context context) {
        EfunSwitchHelper.switchInitByTypeNames(context, "login", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                // A non-null bean is kept even when its code is not the server-data code, and from
                // then on getLoginBean returns it instead of reading the cached switch JSON.
                loginBean = switchParameters.getSwitchLoginBean();
                // Only code "1000" counts as server switch data. Each init clears the order
                // fields first, so a type the new data leaves out is not offered.
                if (loginBean != null && !TextUtils.isEmpty(loginBean.getCode()) && "1000".equals(loginBean
                        .getCode())) {
                    //服务端有开关数据，根据服务端数据初始化登录
                    initOrder(context);
                } else {
                    //服务端没有开关数据，根据本地配置初始化登录
                    setDefaultLogin(context);
                }
            }
        });
    }

    /**
     * 初始化mac绑定状态,从本地database中读取
     * @param context
     */
    public void initMacBindStatus(Context context) {
        // Restores the binding from the stored name only; when nothing is stored, any param
        // already set in ProxyManager is left as it is.
        String saveBindUserName = EfunDatabase.getSimpleString(context,"Efun.db","efun_mac_username");
        if (!TextUtils.isEmpty(saveBindUserName)){
            CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam();
            checkMacBindCallbackParam.setHasBound(true);
            checkMacBindCallbackParam.setUserName(saveBindUserName);
            ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
        }
    }
    /**
     * description：登录探测，获取绑定信息，绑定用户名（目前只用于mac模块）
     */
    private void setMacBindParamFromServer(final Context context){
        // Asks the server whether this device is bound before login; the callback publishes the
        // answer to ProxyManager and caches the name so initMacBindStatus can restore it on a
        // later start.
        RequestManager.getInstance().requestEntrance(context, 22,new String[]{"check_mac_before_login"}, new CheckMAcBindOrNot() {
            @Override
            public void onFinish(boolean hasBind,String userName) {
                CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam();
                checkMacBindCallbackParam.setHasBound(hasBind);
                checkMacBindCallbackParam.setUserName(userName);
                ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
                // An empty user name is not written, so a previously cached name stays in Efun.db
                // even when the server reports no binding.
                saveBindUserName(context,userName);
            }
        });
    }

    public void saveBindUserName(Context context,String saveBindUserName){
        if (!TextUtils.isEmpty(saveBindUserName)){
            EfunDatabase.saveSimpleInfo(context,"Efun.db","efun_mac_username",saveBindUserName);
        }
    }

    /**
     * description：保存当前启动的登录次数
     * @param context
     */
    public void saveLoginCount(Context context){
        // Read, add one, write back: a stored count of 4 becomes 5.
        int loginCount = getLoginCount(context);
        loginCount = loginCount + 1 ;
        EfunDatabase.saveSimpleInteger(context,"Efun.db","login_count",loginCount);
        EfunLogUtil.logI("登录次数："+loginCount);
    }
    public int getLoginCount(Context context){
        return EfunDatabase.getSimpleInteger(context,"Efun.db","login_count");
    }
    /**
     * Returns the in-memory bean if set; otherwise rebuilds it from the cached switch JSON in
     * Efun.db. Only server data with the matching code refreshes the order fields here; any other
     * code leaves them as they were, and no local default is applied.
     */
    public SwitchLoginBean getLoginBean(Context context) {
        if (loginBean == null) {
            String loginStr = EfunDatabase.getSimpleString(context, "Efun.db",
                    "login");
            if (!TextUtils.isEmpty(loginStr)) {
                try {
                    JSONObject jsobj = new JSONObject(loginStr);
                    // The stored value wraps the switch data: its "login" member holds the string
                    // that SwitchLoginBean parses.
                    loginStr = jsobj.optString("login");
                    EfunLogUtil.logI("-->loginStr="+loginStr);
                    if (!TextUtils.isEmpty(loginStr)) {
                        loginBean = new SwitchLoginBean(loginStr);
                        if (loginBean != null && !TextUtils.isEmpty(loginBean.getCode()) && "1000".equals
                                (loginBean.getCode
                                        ())) {
                            //服务端有开关数据，根据服务端数据初始化登录
                            initOrder(context);
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON loginBean stays null, so the method returns null and the
                    // next call tries the database again.
                    Log.i("efun", "getLoginBean==>json解析异常："+e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        // Can be null when nothing is cached or the cached JSON has no "login" string.
        return loginBean;
    }

    /**
     * Reads each type's "order" value from server JSON. Mac, efun and phone come from rawdata keys
     * "mac", "efun" and "phonelogin"; the rest come from the bean's own fields. A single
     * JSONException ends the parsing, so types after the failing one are not offered.
     */
    private void initOrder(Context context) {

        EfunLogUtil.logI("使用服务端配置初始化登录");
        //获取服务端数据
        String google = loginBean.getGoogle();
        String fb = loginBean.getFb();
        String twitter = loginBean.getTwitter();
        String vk = loginBean.getVk();
        // Marks the order fields as server-derived; setDefaultLogin sets the opposite.
        isDefault = false;
        fbOrder = macOrder = phoneOrder = googleOrder = twitterOrder = vkOrder = efunOrder = null;
        try {
            JSONObject rawDataObj = new JSONObject(loginBean.getRawdata());
            // optString yields an empty string for a missing key, so an absent type is skipped
            // instead of failing.
            String macStr = rawDataObj.optString("mac");
            if (!TextUtils.isEmpty(macStr)) {
                JSONObject macJsonObj = new JSONObject(macStr);
                String macOrderStr = macJsonObj.optString("order");
                if (!TextUtils.isEmpty(macOrderStr)) {
                    // An order such as "2" becomes 2; values are used as given, so two types may
                    // share an order.
                    macOrder = Integer.parseInt(macOrderStr);
                }
            }
            String efunStr = rawDataObj.optString("efun");
            if (!TextUtils.isEmpty(efunStr)){
                JSONObject efunJsonObj = new JSONObject(efunStr);
                String efunOrderStr = efunJsonObj.optString("order");
                if(!TextUtils.isEmpty(efunOrderStr)){
                    efunOrder = Integer.parseInt(efunOrderStr);
                }
            }
            // Google has no local prerequisite: any non-empty order enables it.
            if (!TextUtils.isEmpty(google)) {
                JSONObject googleObj = new JSONObject(google);
                String googleOrderStr = googleObj.optString("order");
                if (!TextUtils.isEmpty(googleOrderStr)) {
                    googleOrder = Integer.parseInt(googleOrderStr);
                }
            }
            if (!TextUtils.isEmpty(fb)) {
                JSONObject fbObj = new JSONObject(fb);
                String fbOrderStr = fbObj.optString("order");
                if (!TextUtils.isEmpty(fbOrderStr)) {
                    // Facebook is offered only when an application id is configured, even if the
                    // server lists an order for it.
                    if (!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(context))) {
                        fbOrder = Integer.parseInt(fbOrderStr);
                    }
                }
            }
            if (!TextUtils.isEmpty(twitter)) {
                JSONObject twitterObj = new JSONObject(twitter);
                String twitterOrderStr = twitterObj.optString("order");
                // Twitter likewise needs a non-empty API key resource before its order is taken.
                String twitApiKey = EfunResourceUtil.findStringByName(context, "twitter_API_KEY");
                if (!TextUtils.isEmpty(twitterOrderStr)) {
                    if (!TextUtils.isEmpty(twitApiKey)) {
                        twitterOrder = Integer.parseInt(twitterOrderStr);
                    }
                }
            }
            if (!TextUtils.isEmpty(vk)) {
                JSONObject vkObj = new JSONObject(vk);
                String vkOrderStr = vkObj.optString("order");
                // A VK app id of 0 counts as not configured and keeps vkOrder null.
                int vkAppId = EfunHelper.getIntResByName(context, "com_vk_sdk_AppId");
                if (!TextUtils.isEmpty(vkOrderStr) && vkAppId != 0) {
                    vkOrder = Integer.parseInt(vkOrderStr);
                }
            }
            String phone  = rawDataObj.optString("phonelogin","");
            if (!TextUtils.isEmpty(phone)){
                JSONObject phoneObj = new JSONObject(phone);
                String phoneOrderStr = phoneObj.optString("order");
                if (!TextUtils.isEmpty(phoneOrderStr)){
                    phoneOrder = Integer.parseInt(phoneOrderStr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EfunLogUtil.logI("phoneOrder="+phoneOrder+" ,googleOrder=" + googleOrder + " ,fbOrder=" + fbOrder + ",twitterOrder=" + twitterOrder
                + " ,vkOrder=" + vkOrder + " ,macOrder=" + macOrder + " ,efunOrder=" + efunOrder);
    }

    /**
     * 设置默认的登录方式
     */
    public void setDefaultLogin(Context context) {
        // Local fallback with fixed orders: mac 1, phone 2, efun 3, google 4, fb 5, twitter 6, vk
        // 7. Mac and efun are always set; the others need a "Y" flag (case-insensitive) or a
        // configured key. Disabled types are reset to null.
        EfunLogUtil.logI("使用本地配置初始化登录");
        isDefault = true;
        // macOrder and efunOrder are assigned unconditionally below, so they are left out of this
        // reset.
        fbOrder = phoneOrder = googleOrder = twitterOrder = vkOrder = null;
        //mac
        macOrder = 1;
        String isPhoneLogin = EfunResourceUtil.findStringByName(context, "efun_show_phone_login");
        if ("Y".equalsIgnoreCase(isPhoneLogin)) {
            phoneOrder = 2;
        }
        efunOrder = 3;

        String isLoginStr =  EfunResourceUtil.findStringByName(context, "efun_show_google_login");
        if ("Y".equalsIgnoreCase(isLoginStr)) {
            googleOrder = 4;
        }
        String fbAppId = EfunResourceUtil.findStringByName(context, "efunFBApplicationId");
        if (!TextUtils.isEmpty(fbAppId)) {
            fbOrder = 5;
        }

        //twitter
        String twitKey = EfunResourceUtil.findStringByName(context, "twitter_API_KEY");
        if (!TextUtils.isEmpty(twitKey)) {
            twitterOrder = 6;
        }

        //vk
        int vkAppId = EfunHelper.getIntResByName(context, "com_vk_sdk_AppId");
        // Example: phone flag "y", a Facebook id and no other keys give mac 1, phone 2, efun 3 and
        // fb 5.
        if (vkAppId != 0) {
            vkOrder = 7;
        }

    }

    /**
     * 获取从小到大排序的登录信息
     *
     * @return
     */
    public List<LoginBean> getSortedLoginBeanList() {

        // One LoginBean per non-null order field, so at most seven entries; types the init step
        // left null are absent from the result.
        List<LoginBean> loginBeanList = new ArrayList<LoginBean>();
        if (fbOrder != null) {
            LoginBean loginBeanFB = new LoginBean();
            loginBeanFB.setLoginType("fb");
            loginBeanFB.setOrder(fbOrder);
            loginBeanList.add(loginBeanFB);
        }
        if (googleOrder != null) {
            LoginBean loginBeanGoogle = new LoginBean();
            loginBeanGoogle.setLoginType("google");
            loginBeanGoogle.setOrder(googleOrder);
            loginBeanList.add(loginBeanGoogle);
        }

        if (twitterOrder != null) {
            LoginBean loginBeanTwitter = new LoginBean();
            loginBeanTwitter.setLoginType("twitter");
            loginBeanTwitter.setOrder(twitterOrder);
            loginBeanList.add(loginBeanTwitter);
        }

        if (vkOrder != null) {
            LoginBean loginBeanVk = new LoginBean();
            loginBeanVk.setLoginType("vk");
            loginBeanVk.setOrder(vkOrder);
            loginBeanList.add(loginBeanVk);
        }

        if (macOrder != null) {
            LoginBean loginBeanMac = new LoginBean();
            loginBeanMac.setLoginType("mac");
            loginBeanMac.setOrder(macOrder);
            loginBeanList.add(loginBeanMac);
        }

        if (efunOrder != null){
            LoginBean loginBeanEfun = new LoginBean();
            loginBeanEfun.setLoginType("efun");
            loginBeanEfun.setOrder(efunOrder);
            loginBeanList.add(loginBeanEfun);
        }

        if(phoneOrder != null){
            LoginBean loginBeanPhone = new LoginBean();
            // The phone entry's type string is "phone_login", unlike the field name and the
            // "phonelogin" server key; code that matches on type must use this value.
            loginBeanPhone.setLoginType("phone_login");
            loginBeanPhone.setOrder(phoneOrder);
            loginBeanList.add(loginBeanPhone);
        }

        // Sorting uses LoginBean's own comparison; Collections.sort is stable, so entries that
        // compare equal keep the insertion order fb, google, twitter, vk, mac, efun, phone.
        Collections.sort(loginBeanList);
        return loginBeanList;
    }

    /**
     * The setters below change the shared instance directly; setting an order to null drops that
     * type from the next getSortedLoginBeanList call, and a later initOrder or setDefaultLogin
     * overwrites these values.
     */
    public Integer getVkOrder() {
        return vkOrder;
    }

    public void setVkOrder(Integer vkOrder) {
        this.vkOrder = vkOrder;
    }

    public Integer getFbOrder() {
        return fbOrder;
    }

    public void setFbOrder(Integer fbOrder) {
        this.fbOrder = fbOrder;
    }

    public Integer getGoogleOrder() {
        return googleOrder;
    }

    public void setGoogleOrder(Integer googleOrder) {
        this.googleOrder = googleOrder;
    }

    public Integer getTwitterOrder() {
        return twitterOrder;
    }

    public void setTwitterOrder(Integer twitterOrder) {
        this.twitterOrder = twitterOrder;
    }

    public Integer getPhoneOrder() {
        return phoneOrder;
    }

    public void setPhoneOrder(Integer phoneOrder) {
        this.phoneOrder = phoneOrder;
    }

    /**
     * True after setDefaultLogin, false after initOrder; setDefault can override it without
     * changing any order.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public Integer getEfunOrder() {
        return efunOrder;
    }

    public void setEfunOrder(Integer efunOrder) {
        this.efunOrder = efunOrder;
    }

    public Integer getMacOrder() {
        return macOrder;
    }

    public void setMacOrder(Integer macOrder) {
        this.macOrder = macOrder;
    }
}
