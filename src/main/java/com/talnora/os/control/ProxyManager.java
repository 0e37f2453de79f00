/*
 * Keeps login state shared across the login flow in one lazily created instance: the Twitter,
 * Facebook and Google sign-in helpers, the caller's login listener, and a few status values.
 * onDestroyProxyManager drops the shared instance, so the next getInstance call returns a new one
 * whose fields are all null, 0 or false, and setProxyManager can put any instance in its place.
 * All other members are plain getters and setters with no synchronization.
 */
package com.talnora.os.control;

import com.ef.twitter.EfTwitterProxy;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.facebook.efun.EfunFacebookProxy;

/**
 * fb,twitter
 */
public class ProxyManager {
    /**
     * A new instance's userAgreement is 0, which matches neither AGREE nor DISAGREE until a setter
     * stores one of them.
     */
    public static final int AGREE = 1;
    public static final int DISAGREE = 2;
    public static ProxyManager proxyManager = null;
    //标志是否使用twitter登录
    private EfTwitterProxy efTwitterProxy;

    //标志是否使用facebook登录
    private EfunFacebookProxy efunFacebookProxy;

    //google登录
    private GoogleSignIn googleSignIn;

    private OnEfunLoginListener efunLoginListener;

    private CheckMacBindCallbackParam checkMacBindCallbackParam;

    // 隐私协议校验状态
    private int userAgreement;

    // 标识是不是在多窗口模式中
    private boolean isInMultiWindowMode = false;

    private ProxyManager() {

    }

    /**
     * Creates the instance on the first call, and again on the first call after
     * onDestroyProxyManager or setProxyManager(null) cleared it.
     */
    public static ProxyManager getInstance() {
        if (proxyManager == null) {
            proxyManager = new ProxyManager();
        }
        return proxyManager;
    }

    /**
     * Clears only the shared reference; code still holding the old instance keeps its listener and
     * helpers, while later getInstance calls get a fresh one.
     */
    public static void onDestroyProxyManager() {
        proxyManager = null;
    }

    public static ProxyManager getProxyManager() {
        return proxyManager;
    }

    public static void setProxyManager(ProxyManager proxyManager) {
        ProxyManager.proxyManager = proxyManager;
    }

    public EfTwitterProxy getEfTwitterProxy() {
        return efTwitterProxy;
    }

    public void setEfTwitterProxy(EfTwitterProxy efTwitterProxy) {
        this.efTwitterProxy = efTwitterProxy;
    }

    public EfunFacebookProxy getEfunFacebookProxy() {
        return efunFacebookProxy;
    }

    public void setEfunFacebookProxy(EfunFacebookProxy efunFacebookProxy) {
        this.efunFacebookProxy = efunFacebookProxy;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public OnEfunLoginListener getEfunLoginListener() {
        return efunLoginListener;
    }

    /**
     * EfunLoginPlatform.login stores the caller's listener here just before opening the login
     * page.
     */
    public void setEfunLoginListener(OnEfunLoginListener efunLoginListener) {
        this.efunLoginListener = efunLoginListener;
    }

    public CheckMacBindCallbackParam getCheckMacBindCallbackParam() {
        return checkMacBindCallbackParam;
    }

    public void setCheckMacBindCallbackParam(CheckMacBindCallbackParam checkMacBindCallbackParam) {
        this.checkMacBindCallbackParam = checkMacBindCallbackParam;
    }

    public int getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(int userAgreement) {
        this.userAgreement = userAgreement;
    }

    public boolean isInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        isInMultiWindowMode = inMultiWindowMode;
    }
}
