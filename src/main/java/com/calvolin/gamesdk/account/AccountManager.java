/*
 * Keeps a single Account in memory in step with the app's default SharedPreferences. The first
 * getInstance call builds the singleton, whose constructor binds the preferences and loads the
 * account; getNickName and sendStatisticalInfo read the static account field directly, so an
 * instance must exist before they run. updateAccount changes the in-memory field and then the
 * matching preference, while logout wipes the preferences except the first-time flag and reloads.
 * getToken and getNickName fall back to app_token.json, whose text before the first comma is the
 * token and after it the nickname.
 */
package com.calvolin.gamesdk.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.utils.FileUtils;
import com.calvolin.gamesdk.util.Logger;

public final class AccountManager {
    /**
     * Replaced wholesale by logout with a freshly loaded Account, so a caller still holding the
     * old reference keeps stale values.
     */
    private static Account account = null;
    // SharedPreferences的实例
    private static SharedPreferences preferences;

    /**
     * 获取AccountManager单例
     *
     * @return
     */
    public static AccountManager getInstance() {
        return AccountManager.InstanceHolder.instance;
    }

    // 用于AccountManager单例的初始化（只能初始化一次）
    private static final class InstanceHolder {
        /**
         * Class initialization runs once, so the constructor runs on the first access of this
         * holder, whether through getInstance or getToken.
         */
        public static AccountManager instance = new AccountManager();
    }

    // 私有化默认的构造函数
    private AccountManager() {
        // 实例化SharedPreferences
        preferences = PreferenceManager.getDefaultSharedPreferences(QMYXSDK
                .getDefault().mContext);
        // Needs preferences assigned first, because loadAccountFromPrefs reads the static field.
        account = loadAccountFromPrefs();
    }

    /**
     * 获取Account对象
     *
     * @return
     */
    public final synchronized Account getAccount() {
        return account;
    }

    /**
     * 保存Account对象引用信息
     *
     * @param key
     *            key值
     * @param value
     *            需要存入的值
     */
    public final synchronized void updateAccount(NameKey key, Object value) {

        // Updates the in-memory account first; ISLOGOUT is only persisted, not applied here. A
        // value of the wrong type throws ClassCastException.
        switch (key) {
            case TOKEN:
                account.setToken((String) value);
                break;
            case PHONE_NUMBER:
                account.setPhoneNumber((String) value);
                break;
            case USER_KEY:
                account.setUserKey((String) value);
                break;
            case IS_COACH:
                account.setCoach((Boolean) value);
                break;
            case USER_ICON:
                account.setUserIcon((String) value);
                break;
            case NICK_NAME:
                account.setNickName((String) value);
                break;
            case ISFIRSTTIMEIN:
                account.setFirstTimeIn((Boolean) value);
                break;
            default:
                break;
        }

        // 生成Java中的Key/Value对象
        SharedPreferences.Editor editor = preferences.edit();

        // Empty strings for the five String keys are not written, so the stored value survives:
        // updateAccount(TOKEN, "") empties the in-memory token, but the old token is read back the
        // next time the constructor loads from preferences.
        if (value instanceof String) {
            boolean isNotNullString = true;
            switch (key) {
                case TOKEN:
                case PHONE_NUMBER:
                case USER_KEY:
                case USER_ICON:
                case NICK_NAME:
                    String tempValue = (String) value;
                    if (TextUtils.isEmpty(tempValue)) {
                        isNotNullString = false;
                    }
                    break;
                default:
                    break;
            }
            if (isNotNullString) {
                editor.putString(key.getName(), (String) value);
            }
        } else {
            if (value instanceof Integer) {
                editor.putInt(key.getName(), (Integer) value);
            } else {
                if (value instanceof Boolean) {
                    editor.putBoolean(key.getName(), (Boolean) value);
                } else {
                    // Any other type, including null, writes nothing; a null for IS_COACH or
                    // ISFIRSTTIMEIN has already thrown NullPointerException when the Boolean cast
                    // was unboxed above.
                    if (value instanceof Long) {
                        editor.putLong(key.getName(), (Long) value);
                    }
                }
            }
        }
        // 提交保存
        editor.apply();
    }

    /**
     * 判断用户是否登录
     *
     * @return true代表登录，否则代表未登录
     */
    public static boolean isLoggedIn() {
        // Checks only the static Account.sessionId, not the stored account token.
        if (!TextUtils.isEmpty(Account.sessionId)) {
            return true;
        }
        return false;
    }

    /**
     * 退出当前用户
     */
    public final synchronized void logout() {
        Account.sessionId = "";
        // Read before the clear below would erase it, then written back, so the first-time
        // statistics are not sent again after logout.
        boolean isFirstTimeIn = account.isFirstTimeIn();
        // 生成Java中的Key/Value对象
        SharedPreferences.Editor editor = preferences.edit();

        // 全清除
        editor.clear();

        // SharedPreferences applies clear before any puts in the same editor, so these two keys
        // survive the commit.
        editor.putBoolean(NameKey.ISFIRSTTIMEIN.getName(), isFirstTimeIn);
        // With this flag true, getToken stops falling back to app_token.json.
        editor.putBoolean(NameKey.ISLOGOUT.getName(), true);

        // 提交保存
        editor.commit();

        // 更新account
        account = loadAccountFromPrefs();
    }

    /**
     * 从本地SharedPreferences获取
     *
     * @return
     */
    private static Account loadAccountFromPrefs() {
        // Missing keys default to empty strings, coach false, first-time true and logout false,
        // which is the state after a fresh install or a logout apart from the two kept flags.
        Account ac = new Account();
        ac.setToken(preferences.getString(NameKey.TOKEN.getName(), ""));
        ac.setPhoneNumber(preferences.getString(NameKey.PHONE_NUMBER.getName(), ""));
        ac.setUserKey(preferences.getString(NameKey.USER_KEY.getName(), ""));
        ac.setCoach(preferences.getBoolean(NameKey.IS_COACH.getName(), false));
        ac.setUserIcon(preferences.getString(NameKey.USER_ICON.getName(), ""));
        ac.setNickName(preferences.getString(NameKey.NICK_NAME.getName(), ""));
        ac.setFirstTimeIn(preferences.getBoolean(NameKey.ISFIRSTTIMEIN.getName(), true));
        ac.setLogout(preferences.getBoolean(NameKey.ISLOGOUT.getName(), false));
        return ac;
    }

    /**
     * getName values are the SharedPreferences keys, so renaming one leaves data saved under the
     * old key unread.
     */
    public enum NameKey {
        TOKEN(0, "token"), PHONE_NUMBER(1, "phoneNumber"), USER_KEY(2,
                "userKey"), IS_COACH(3, "isCoach"), USER_ICON(4, "userIcon"), NICK_NAME(
                5, "nickName"), ISFIRSTTIMEIN(6, "isFirsttimeIn"), ISLOGOUT(7, "isLogout");

        // 成员变量
        private String name;
        private int id;

        // 构造方法
        private NameKey(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // 普通方法
        public final int getId() {
            return id;
        }

        public final String getName() {
            return name;
        }
    }

    /**
     * 获取token值
     * @return
     */
    public static String getToken() {
        // The file is read only when the stored token is empty and logout has not been recorded.
        // Content "abc,Nick" gives "abc", saved through updateAccount so later calls read
        // preferences; content without a comma makes indexOf return -1, substring throws, and the
        // catch returns "".
        try {
            // 本地token为空且未注销时，从app_token.json读取
            if (TextUtils.isEmpty(InstanceHolder.instance.getAccount().getToken()) && !account.isLogout()) {
                String content = FileUtils.readJson("app_token.json");
                if (!TextUtils.isEmpty(content)) {
                    Logger.logInfo("AccountManager", "get token from json");
                    String token = content.substring(0, content.indexOf(","));
                    InstanceHolder.instance.updateAccount(NameKey.TOKEN, token);
                    return token;
                } else {
                    return "";
                }
            } else {
                Logger.logInfo("AccountManager", "get token from sp");
                return account.getToken();
            }
        } catch (Exception e) {
            return "";
        }
    }

    // 首次进入时发送统计信息
    public static void sendStatisticalInfo() {
        // Nothing here clears the first-time flag, so each call sends again until something stores
        // false.
        if (account.isFirstTimeIn()) {
            HttpController.sendStatisticalInfo();
        }
    }

    /**
     * 获取nickName.
     * @return
     */
    public static String getNickName() {
        // Needs the singleton built, as account is read outside the try. An empty nickname falls
        // back to the text after the first comma: "abc,Nick" gives "Nick", and with no comma
        // indexOf + 1 is 0, so the whole content returns. Unlike getToken, nothing is saved.
        String nickName = account.getNickName();
        try {
            Logger.logInfo("AccountManager", "nikeName:" + nickName);
            if (TextUtils.isEmpty(nickName)) {
                String content = FileUtils.readJson("app_token.json");
                return content.substring(content.indexOf(",") + 1);
            } else {
                return nickName;
            }
        } catch (Exception e) {
            return nickName;
        }
    }

}
