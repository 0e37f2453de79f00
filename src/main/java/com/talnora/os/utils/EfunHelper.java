/*
 * Static helpers for the UI layer. They copy text to the clipboard, parse a user-info JSON string,
 * and look up strings prefixed with the SDK language. They also read an integer resource by name
 * and check email format. Login and phone credentials are stored as separate keys in "Efun.db":
 * each value is encrypted with EfunCipher on save and decrypted on read. A key that is missing or
 * empty is read back as "".
 */
package com.talnora.os.utils;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoadUserMsgParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 *
 */
public class EfunHelper {

    //copy方法
    @SuppressWarnings("deprecation")
    public static void copy(Context context, String message) {
        // Below API 11 only the older android.text.ClipboardManager exists. From API 11 the text
        // goes in as a ClipData labelled "uuid".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {// API 11以前这种方式复制剪切
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(message);
        } else {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = ClipData.newPlainText("uuid", message);
            clip.setPrimaryClip(clipdata);
        }
    }


    /**
     * 解析用户信息JSON字串
     *
     * @param UserMsgInfo
     * @return
     */
    public static LoadUserMsgParam strToLoadUserMsgParam(String UserMsgInfo) {
        // Returns null for empty input or JSON that does not parse. Otherwise all four fields are
        // set, and a missing key becomes "" through optString.
        LoadUserMsgParam mUserMsgInfo = null;
        if (!TextUtils.isEmpty(UserMsgInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(UserMsgInfo);
                mUserMsgInfo = new LoadUserMsgParam();
                mUserMsgInfo.setCode(jsonObject.optString("code"));
                mUserMsgInfo.setMessage(jsonObject.optString("message"));
                mUserMsgInfo.setEmail(jsonObject.optString("email"));
                mUserMsgInfo.setPhone(jsonObject.optString("phone"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mUserMsgInfo;
    }

    /**
     * 根据多语言获取相应的string.xml文件中的字符串
     *
     * @param context
     * @param name    不含语言前缀的名称，会自动拼接"语言_"前缀
     * @return
     */
    public static String getString(Context context, String name) {
        // The language and the name are joined with an underscore: language "en" with name
        // "login_title" looks up "en_login_title". If the language is empty, an error is logged
        // and "" is returned.
        String language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
        if (!TextUtils.isEmpty(language)) {
            return EfunResourceUtil.findStringByName(context, language + "_" + name);
        } else {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
            return "";
        }
    }

    /**
     * 存储组
     *
     * @param context
     * @param userInfo
     */
    public static void saveValuesByEfunDES(Context context, String[] userInfo) {
        // Needs at least two entries: [0] user name, [1] password. A null array writes nothing.
        if (userInfo != null) {
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_username", EfunCipher.encryptEfunData(userInfo[0]));
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_password", EfunCipher.encryptEfunData(userInfo[1]));
        }
    }

    /**
     * 获取组
     *
     * @param context
     * @return [0]用户名,[1]密码
     */
    public static String[] getSavedEfunInfo(Context context) {
        String[] userInfo = new String[]{EfunDatabase.getSimpleString(context, "Efun.db", "login_username"),
                EfunDatabase.getSimpleString(context, "Efun.db", "login_password")};
        // Always returns two entries, with "" for any key never saved.
        return decryptEfunData(userInfo);
    }

    /**
     * 存储组
     *
     * @param context
     * @param userInfo
     */
    public static void savePhoneValuesByEfunDES(Context context, String[] userInfo) {
        // Needs at least three entries: [0] country code, [1] phone number, [2] password.
        if (userInfo != null) {
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_country_code", EfunCipher.encryptEfunData(userInfo[0]));
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_number", EfunCipher.encryptEfunData(userInfo[1]));
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_login_password", EfunCipher.encryptEfunData(userInfo[2]));
        }
    }

    /**
     * 获取组
     *
     * @param context
     * @return [0]区号,[1]手机号,[2]密码
     */
    public static String[] getSavedPhoneInfo(Context context) {
        String[] userInfo = new String[]{EfunDatabase.getSimpleString(context, "Efun.db", "phone_country_code"),
                EfunDatabase.getSimpleString(context, "Efun.db", "phone_number"),
                EfunDatabase.getSimpleString(context, "Efun.db", "phone_login_password")};
        return decryptEfunData(userInfo);
    }

    /**
     * 更新密码
     *
     * @param context
     * @param password
     */
    public static void updateSavedPwd(Context context, String password) {
        // Only the phone-login password key changes; the account-login password is not touched.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_login_password", EfunCipher.encryptEfunData(password));
    }

    /**
     * Empty or null input returns "" without being passed to EfunCipher.
     */
    private static String decryptEfunData(String encryptedStr) {
        if (TextUtils.isEmpty(encryptedStr)) {
            return "";
        } else {
            return EfunCipher.decryptEfunData(encryptedStr);
        }
    }

    /**
     * Builds a new array of the same length and decrypts each entry on its own.
     */
    private static String[] decryptEfunData(String[] encryptedStr) {
        String[] rtnStrs = new String[encryptedStr.length];
        for (int i = 0; i < encryptedStr.length; i++) {
            rtnStrs[i] = decryptEfunData(encryptedStr[i]);
        }
        return rtnStrs;
    }

    public static Integer getIntResByName(Context context, String resourcesName) {
        // getIdentifier returns 0 when the name is not found, and getInteger(0) throws, so a
        // missing resource ends in the catch block and returns 0. A real value of 0 looks the same
        // to the caller.
        int id = context.getResources().getIdentifier(resourcesName, "integer", context.getPackageName());
        int value = 0;
        try {
            value = context.getResources().getInteger(id);
        } catch (Exception e) {
            EfunLogUtil.logE("efun", "resourcesName:" + resourcesName);
        }
        return value;
    }

    public static boolean matchEmailFormat(String checkMail){
        if(TextUtils.isEmpty(checkMail)){
            return false;
        }
        Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
        Matcher m=p.matcher(checkMail);
        return m.matches();
    }
}
