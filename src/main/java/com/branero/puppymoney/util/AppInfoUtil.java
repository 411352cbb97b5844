package com.branero.puppymoney.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.branero.puppymoney.entity.ReqHeader;
import com.branero.puppymoney.mode.bean.Personal;

/**
 * 应用版本与请求头信息
 */
public class AppInfoUtil {

    /**
     * 版本名(渠道_版本号，如 xgqq_3.6.0)；取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getEquipmentId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 旧格式接口的请求头：用户id、客户端id、操作码、版本、ip和北京时间
     */
    public static ReqHeader buildReqHeader(Context context, String opt) {
        ReqHeader header = new ReqHeader();
        header.setUserId(Personal.getInfo().getUserId(context));
        header.setClientId(DeviceIdUtil.getDeviceId(context));
        header.setOpt(opt);
        header.setCurrentVersion(getVersionName(context));
        header.setIp(DeviceInfo.getInstance(context).getIpAddress());
        header.set_t(DateTime.now().getBeiJingTime());
        return header;
    }
}
