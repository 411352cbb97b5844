/*
 * Shows a diagnostics screen of account, app and device details, with a live network speed
 * readout, a screenshot action and a customer-service link. init calls setData, which fills each
 * text view once from AppPrefs, AppInfoUtil, DateTime and DeviceInfo and starts a Timer that runs
 * getNetSpeed every second. getNetSpeed runs on the timer thread and keeps the previous byte count
 * and time in fields. It passes its result through mHandler so the text view is updated on the
 * main thread, and onDestroy cancels the timer.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.util.AppInfoUtil;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.ScreenShotUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe 系统检测
 */
@ViewInjector.ContentView(layoutId = R.layout.system_check)
public class SystemCheck extends BaseActivity {
    //QQ打开聊天
    private static final String QQURL = "mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
    @ViewInjector.BindView(viewId = R.id.tv_sys_shot, onClick = true)
    private TextView tv_sys_shot;//截屏
    @ViewInjector.BindView(viewId = R.id.tv_sys_service, onClick = true)
    private TextView tv_sys_service;//客服
    @ViewInjector.BindView(viewId = R.id.sv_sys_main)
    private ScrollView sv_sys_main;//主滚动

    @ViewInjector.BindView(viewId = R.id.tv_sys_account_text)
    private TextView tv_sys_account_text;//账号
    @ViewInjector.BindView(viewId = R.id.tv_sys_ditch_text)
    private TextView tv_sys_ditch_text;//渠道
    @ViewInjector.BindView(viewId = R.id.tv_sys_ver_text)
    private TextView tv_sys_ver_text;//版本
    @ViewInjector.BindView(viewId = R.id.tv_sys_time_text)
    private TextView tv_sys_time_text;//时间
    @ViewInjector.BindView(viewId = R.id.tv_sys_sign_text)
    private TextView tv_sys_sign_text;//唯一码
    @ViewInjector.BindView(viewId = R.id.tv_sys_model_text)
    private TextView tv_sys_model_text;//硬件型号
    @ViewInjector.BindView(viewId = R.id.tv_sys_syscode_text)
    private TextView tv_sys_syscode_text;//系统版本号
    @ViewInjector.BindView(viewId = R.id.tv_sys_andcode_text)
    private TextView tv_sys_andcode_text;//安卓版本号
    @ViewInjector.BindView(viewId = R.id.tv_sys_storage_text)
    private TextView tv_sys_storage_text;//存储空间
    @ViewInjector.BindView(viewId = R.id.tv_sys_ratio_text)
    private TextView tv_sys_ratio_text;//分辨率
    @ViewInjector.BindView(viewId = R.id.tv_sys_imei_text)
    private TextView tv_sys_imei_text;//唯一码
    @ViewInjector.BindView(viewId = R.id.tv_sys_mno_text)
    private TextView tv_sys_mno_text;//运营商
    @ViewInjector.BindView(viewId = R.id.tv_sys_netstate_text)
    private TextView tv_sys_netstate_text;//网络状态
    @ViewInjector.BindView(viewId = R.id.tv_sys_ip_text)
    private TextView tv_sys_ip_text;//ip
    @ViewInjector.BindView(viewId = R.id.tv_sys_speed_text)
    private TextView tv_sys_speed_text;//网络速度

    /**
     * Readings from the previous getNetSpeed run; both start at 0, so the first figure spreads the
     * whole byte count over the full current time instead of a one-second interval.
     */
    private long lastTotalRxBytes = 0;//前一次流量
    private long lastTimeStamp = 0;//前一次时间
    private Timer timer;//网速刷新

    @Override
    protected void init(DisplayMetrics metric) {
        TitleBarHelper.setTitle(this, "");
        setData();
    }

    /**
     * 为相关的TextView添加数据
     */
    private void setData() {
        timer = new Timer();
        // The TimerTask runs on the Timer's background thread, first after 1 ms and then every
        // 1000 ms, so getNetSpeed must not touch views directly.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getNetSpeed();
            }
        },1, 1000);
        tv_sys_account_text.setText(AppPrefs.getInstance(this).getUsername(this));
        // Each getter is called again for the test and for the value; a null or empty result is
        // replaced by the fixed fallback literal.
        tv_sys_ditch_text.setText(DeviceInfo.getInstance(this).getUmengChannel() == null
                || DeviceInfo.getInstance(this).getUmengChannel().equals("") ? "" : DeviceInfo.getInstance(this).getUmengChannel());
        // Keeps the part of the version name after the first underscore, e.g. "a_2.1_b" gives
        // "2.1"; a name with no underscore has no index 1 and throws here.
        tv_sys_ver_text.setText(AppInfoUtil.getVersionName(this).split("_")[1] + "");
        tv_sys_time_text.setText(DateTime.now().toDateTimeString());
        tv_sys_model_text.setText(DeviceInfo.getInstance(this).getBrand() == null
                || DeviceInfo.getInstance(this).getBrand().equals("") ? "" :
                DeviceInfo.getInstance(this).getBrand());
        tv_sys_syscode_text.setText(DeviceInfo.getInstance(this).getModel() == null
                || DeviceInfo.getInstance(this).getModel().equals("") ? "" :
                DeviceInfo.getInstance(this).getModel());
        tv_sys_andcode_text.setText(DeviceInfo.getInstance(this).getOsVersion() == null
                || DeviceInfo.getInstance(this).getOsVersion().equals("") ? "" : DeviceInfo.getInstance(this).getOsVersion());
        // Shows available and total memory separated by " | ".
        tv_sys_storage_text.setText(DeviceInfo.getInstance(this).getAvailableMemory() + " | " + DeviceInfo.getInstance(this).getTotalMemory());
        // Width and height joined with "*".
        tv_sys_ratio_text.setText(DeviceInfo.getInstance(this).getScreenWidth() + "*" + DeviceInfo.getInstance(this).getScreenHeight());
        tv_sys_imei_text.setText(DeviceInfo.getInstance(this).getDeviceId() == null
                || DeviceInfo.getInstance(this).getDeviceId().equals("") ? "" :
                DeviceInfo.getInstance(this).getDeviceId());
        tv_sys_mno_text.setText(DeviceInfo.getInstance(this).getCarrierName() == null
                || DeviceInfo.getInstance(this).getCarrierName().equals("") ? "" :
                DeviceInfo.getInstance(this).getCarrierName());
        tv_sys_netstate_text.setText(DeviceInfo.getInstance(this).getNetworkType2() == null
                || DeviceInfo.getInstance(this).getNetworkType2().equals("") ? "" :
                DeviceInfo.getInstance(this).getNetworkType2());
        tv_sys_ip_text.setText(DeviceInfo.getInstance(this).getIpAddress() == null
                || DeviceInfo.getInstance(this).getIpAddress().equals("") ? "" :
                DeviceInfo.getInstance(this).getIpAddress());
    }

    /**
     * Created in a field initializer on the main thread, so this Handler delivers to the main
     * looper; what 100 carries the speed text from getNetSpeed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    tv_sys_speed_text.setText(msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getNetSpeed() {
        long nowTotalRxBytes = DeviceInfo.getInstance(this).getTrafficBytes(1);
        long nowTimeStamp = System.currentTimeMillis();
        // Byte difference times 1000 over elapsed milliseconds gives a per-second rate, e.g. 50000
        // more over 500 ms gives 100000; when two readings share a timestamp, the timestamp itself
        // becomes the divisor, which avoids dividing by zero.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp == lastTimeStamp ? nowTimeStamp : nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        msg.obj = String.valueOf(speed) + "";
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more speed messages are queued once the screen is gone.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sys_shot://截屏
                // Takes the screenshot off the main thread; the file name uses the current
                // millisecond so each shot gets its own file.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ScreenShotUtil.takeScreenshot(SystemCheck.this, sv_sys_main, "sdcard/scr_" + System.currentTimeMillis() + ".png");
                    }
                }).start();
                break;
            case R.id.tv_sys_service://客服
                // Opens the QQ chat URI through whatever app handles it, then closes this screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QQURL)));
                finish();
                break;
        }

    }

}
