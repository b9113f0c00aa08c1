/*
 * Every accessor reads the one preferences handle that init sets. The user object goes through
 * Gson and Base64, ids are stored as longs with 0 meaning unset, and string reads fall back to an
 * empty string; writes use apply, so they reach memory at once and disk later.
 */
package com.project.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;

import java.nio.charset.StandardCharsets;

/**
 * SharedPreferences 存储：登录用户（JSON）、用户 id / 角色 / 学段、token，以及各模块的键值。
 * 需先在 Application 中 init。
 */
public class SpUtil {

    private static final String SP_NAME = "common_sp";
    private static final String KEY_USER = "currentUser";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ROLE_ID = "roleId";
    private static final String KEY_TERM_ID = "termId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";

    private static SharedPreferences sp;

    public static void init(Application application) {
        sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static UserEntity getUser() {
        String data = getData(KEY_USER);
        // The empty check covers both a never-saved user and one cleared by passing null; decoding
        // with DEFAULT also accepts the NO_WRAP form written below.
        return TextUtils.isEmpty(data) ? null
                : new Gson().fromJson(new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8), UserEntity.class);
    }

    /**
     * 传 null 清除登录用户；保存的是用户 JSON 的 Base64（H5 的 JsApi.getUserInfo 这样读取）
     */
    public static void setUser(UserEntity user) {
        // Putting a null string removes the key in SharedPreferences, so the next read gets the
        // empty default.
        setData(KEY_USER, user == null ? null
                : Base64.encodeToString(new Gson().toJson(user).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    public static long getUserId() {
        return sp.getLong(KEY_USER_ID, 0);
    }

    public static void setUserId(long userId) {
        setLong(KEY_USER_ID, userId);
    }

    public static int getRoleId() {
        // Stored as a long and narrowed to int on read.
        return (int) sp.getLong(KEY_ROLE_ID, 0);
    }

    public static void setRoleId(long roleId) {
        setLong(KEY_ROLE_ID, roleId);
    }

    /**
     * Widens to the long overload so the key always holds a long; getLong on a key holding an int
     * would throw.
     */
    public static void setRoleId(int roleId) {
        setRoleId((long) roleId);
    }

    public static long getTermId() {
        return sp.getLong(KEY_TERM_ID, 0);
    }

    public static void setTermId(long termId) {
        setLong(KEY_TERM_ID, termId);
    }

    public static String getToken() {
        return getData(KEY_TOKEN);
    }

    public static void setToken(String token) {
        setData(KEY_TOKEN, token);
    }

    public static void setRefreshToken(String refreshToken) {
        setData(KEY_REFRESH_TOKEN, refreshToken);
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getData(String key) {
        return sp.getString(key, "");
    }

    public static void setData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Only keys written with setInt should be read here, as SharedPreferences does not convert
     * between stored types.
     */
    public static int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
