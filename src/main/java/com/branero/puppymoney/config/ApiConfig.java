/*
 * Keeps four static address fields in step. All of them derive from one base address, which is the
 * default unless the saved switch is on and the saved address is non-empty.
 */
package com.branero.puppymoney.config;

import android.text.TextUtils;

import com.branero.puppymoney.api.AppPrefs;

/**
 * 服务器地址配置。默认使用应用自己的地址；在接口地址设置(ApiPathDialog)里打开开关并保存了地址时，
 * 改用保存的地址。BaseUrlInterceptor 在每次请求时通过 initBaseUrl() 读取。
 */
public class ApiConfig {

    /** 应用默认的服务器地址(与AppPrefs中接口地址的默认值相同) */
    private static final String DEFAULT_URL = "https://api.example";

    /** 服务器地址，末尾不带"/"；图片等相对路径拼在其后 */
    public static String baseUrl = DEFAULT_URL;
    public static String BASE_URL = DEFAULT_URL;
    /** 带"/"结尾的地址，供Retrofit使用 */
    public static String baseUrlSlash = DEFAULT_URL + "/";
    /** 业务接口地址 */
    public static String servicesUrl = DEFAULT_URL + "/app/services";

    /**
     * 按接口地址设置重新确定服务器地址并返回(末尾不带"/")。
     * 需先调用过 AppPrefs.getInstance(Context)。
     */
    public static String initBaseUrl() {
        String url = DEFAULT_URL;
        if (AppPrefs.isApi() && !TextUtils.isEmpty(AppPrefs.getApiPath())) {
            url = AppPrefs.getApiPath();
            // Drops a single trailing slash so the joins below never double it: a saved "x/"
            // becomes "x" and baseUrlSlash "x/", while "x//" keeps one slash.
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        baseUrl = url;
        BASE_URL = url;
        baseUrlSlash = url + "/";
        servicesUrl = url + "/app/services";
        return url;
    }
}
