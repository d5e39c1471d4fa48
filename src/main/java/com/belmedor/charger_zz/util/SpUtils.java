/*
 * Static getters and setters over one private SharedPreferences file named citycharger, each
 * public pair bound to a fixed key through the two private helpers. Every value is stored as a
 * string, and a key that was never written reads back as an empty string.
 */
package com.belmedor.charger_zz.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * 从sp读取数据。
     */
    private static String GetSystemInfoString(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("citycharger", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }



    /**
     * 保存数据到sp。
     */
    private static void SetSystemInfoString(String Key, String Value, Context context) {
        SharedPreferences settings = context.getSharedPreferences("citycharger", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Key, Value);
        // commit writes before returning; its success flag is dropped.
        editor.commit();
    }



    //密码
    public static void setPassWord(String loginPassword, Context context) {
        // Stored exactly as given, with no encoding.
        SetSystemInfoString("password", loginPassword, context);
    }

    public static String getPassWord(Context context) {
        return GetSystemInfoString("password", context);
    }

    //账号的ID
    public static void setUserId(String loginAccount, Context context) {
        SetSystemInfoString("id", loginAccount, context);
    }

    public static String getUserId(Context context) {
        return GetSystemInfoString("id", context);
    }

    //手机号
    public static void setUserPhone(String phone, Context context) {
        SetSystemInfoString("phone", phone, context);
    }

    public static String getUserPhone(Context context) {
        return GetSystemInfoString("phone", context);
    }


    //用户名
    public static void setUserName(String username, Context context) {
        SetSystemInfoString("username", username, context);
    }

    public static String getUserName(Context context) {
        return GetSystemInfoString("username", context);
    }

    public static void setUserFirst(String first, Context context) {
        // Stores whatever string the caller passes under "first"; callers decide what the value
        // means.
        SetSystemInfoString("first", first, context);
    }

    public static String getUserFirst(Context context) {
        return GetSystemInfoString("first", context);
    }

    //秘钥
    public static void setDataSecret(Context context) {
        // Takes no value argument and writes a fixed constant under "datasecret", so getDataSecret
        // returns "" until this has run once.
        SetSystemInfoString("datasecret", "YOUR_SECRET_KEY_", context);
    }

    public static String getDataSecret(Context context) {
        return GetSystemInfoString("datasecret", context);
    }

    public static void setDataSecretIv(Context context) {
        // Like setDataSecret, this writes a fixed constant, here under "datasecretiv", so
        // getDataSecretIv returns "" before the first call.
        SetSystemInfoString("datasecretiv", "YOUR_SECRET_IV__", context);
    }

    public static String getDataSecretIv(Context context) {
        return GetSystemInfoString("datasecretiv", context);
    }

}
