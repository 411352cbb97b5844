package com.branero.puppymoney.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.umeng.analytics.AnalyticsConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备与应用信息
 */
public class DeviceInfo {

    /** getTrafficBytes的类型：接收 */
    public static final int TRAFFIC_RX = 1;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 以传入的context（取其application context）读取信息
     */
    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    /**
     * 应用版本号，取不到时为0
     */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 友盟渠道名
     */
    public String getUmengChannel() {
        return AnalyticsConfig.getChannel(context);
    }

    /**
     * 隐藏页面的口令：设备标识加序号的哈希，转为十六进制
     */
    public String buildHexCode(int index) {
        return Integer.toHexString((getDeviceId() + index).hashCode());
    }

    /**
     * 打开应用市场中本应用的页面
     */
    public void openAppMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 可用存储空间，如 1.20 GB
     */
    public String getAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBytes());
    }

    /**
     * 总存储空间，如 16.00 GB
     */
    public String getTotalMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设备唯一码
     */
    public String getDeviceId() {
        return DeviceIdUtil.getDeviceId(context);
    }

    /**
     * 运营商名称
     */
    public String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * 当前网络类型（WIFI、MOBILE等），无网络时为null
     */
    public String getNetworkType2() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    /**
     * 本机IPv4地址（非回环），取不到时为null
     */
    public String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开机以来的总流量（字节）
     * @param type TRAFFIC_RX为接收，其他为发送
     */
    public long getTrafficBytes(int type) {
        return type == TRAFFIC_RX ? TrafficStats.getTotalRxBytes() : TrafficStats.getTotalTxBytes();
    }
}
