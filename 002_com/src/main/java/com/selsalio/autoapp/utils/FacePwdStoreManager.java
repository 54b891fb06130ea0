/*
 * Keeps up to five face-login passwords as one comma-joined string in SharedPref under
 * "face_login". isHasFace splits that string and looks for an exact match. storePWD appends a new
 * value and drops the oldest entry once five are held.
 */
package com.selsalio.autoapp.utils;

import android.text.TextUtils;

import com.uniapp.lib.utils.ContextUtils;
import com.uniapp.lib.utils.cache.SharedPref;

/**
 * 人脸识别Util类
 *
 */
public class FacePwdStoreManager {

    private final static String KEY_FACE_LOGIN_PASSWORD = "face_login";

    private static FacePwdStoreManager instance;

    public static FacePwdStoreManager getInstance() {
        if (instance == null) {
            synchronized (FacePwdStoreManager.class) {
                if (instance == null) {
                    instance = new FacePwdStoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by both methods and reset at the start of each call; its value only matters within a
     * single call.
     */
    private boolean exist;

    // 判断是否已经存储到本地
    public boolean isHasFace(String password) {
        exist = false;
        String string = SharedPref.getInstance(ContextUtils.getContext())
                .getString(KEY_FACE_LOGIN_PASSWORD, "");
        String[] split = string.split(",");
        for (String pwd : split) {
            // The password must be non-null, since equals is called on it.
            if (password.equals(pwd)) {
                exist = true;
            }
        }
        return exist;
    }

    //存储，最多保留5个，超出时去掉最早的一个
    public void storePWD(String password) {
        exist = false;
        String string = SharedPref.getInstance(ContextUtils.getContext())
                .getString(KEY_FACE_LOGIN_PASSWORD, "");
        if (TextUtils.isEmpty(string)) {
            SharedPref.getInstance(ContextUtils.getContext())
                    .putString(KEY_FACE_LOGIN_PASSWORD, password);
            return;
        }
        String[] split = string.split(",");
        for (String pwd : split) {
            if (password.equals(pwd)) {
                exist = true;
            }
        }
        if (!exist) {
            // Only one entry is removed, which keeps the list at five when it grows one value at a
            // time. For example, "a,b,c,d,e" loses "a," and becomes "b,c,d,e", then storing f
            // gives "b,c,d,e,f".
            if (split.length >= 5) {
                string = string.substring(split[0].length() + 1, string.length());
            }
            String libFaces = split.length > 0 ? string + "," + password : password;
            SharedPref.getInstance(ContextUtils.getContext())
                    .putString(KEY_FACE_LOGIN_PASSWORD, libFaces);
        }
    }
}
