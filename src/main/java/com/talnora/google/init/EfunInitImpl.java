/*
 * Entry points for push setup. After account login, initLogin passes the user to the notice-switch
 * part and then to the user push part. After role login, initGuild hands the role bean to the
 * guild part. The create methods only build those beans.
 */
package com.talnora.google.init;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.talnora.google.guildpush.EfunGuildEntity;
import com.talnora.google.guildpush.EfunGuildImpl;
import com.talnora.google.userpush.EfunUserpushImpl;

/**
 * 登录、角色登录后初始化推送
 */
public class EfunInitImpl {

    public static class LoginBean {
        /**
         * userId goes to both login parts; store is only written to the log.
         */
        final String userId;
        final String store;

        LoginBean(String userId, String store) {
            this.userId = userId;
            this.store = store;
        }
    }

    public LoginBean createLoginBean(Context context, String userId, String store) {
        return new LoginBean(userId, store);
    }

    /** Login: the user's topic, and the language topic if the user's notice switch is on. */
    public void initLogin(Context context, LoginBean bean) {
        EfunLogUtil.logI("efun", "firebase推送初始化：user " + bean.userId + " store " + bean.store);
        new EfunGroupswitchImpl().loginIn(context, bean.userId);
        new EfunUserpushImpl().loginIn(context, bean.userId);
    }

    public EfunGuildEntity createLoginRoleBean(Context context, String userId, String serverCode, String roleId) {
        // guildId, guildState and callback stay unset, so this bean only identifies the role;
        // loginIn then looks up that role's stored guild.
        return new EfunGuildEntity.Builder().setUserId(userId).setServerCode(serverCode).setRoleId(roleId).build();
    }

    public void initGuild(Context context, EfunGuildEntity bean) {
        new EfunGuildImpl().loginIn(context, bean);
    }
}
