/*
 * Runs two requests through SystemVersionApi. checkUpdate takes the first NewsInfo in a list and
 * shows it through setAdData. It does so only when the current time lies inside the item's display
 * window and the stored ad id is 0 or lower than the item's id. showAd sends the installed version
 * code, builds a VersionInfo from the reply with missing fields defaulted, and hands it to
 * setUpdata. The two methods share no state.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.UpdateContract.UpdateModel;
import com.branero.puppymoney.contract.UpdateContract.UpdatePresenter;
import com.branero.puppymoney.contract.UpdateContract.UpdateView;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.mode.SystemVersionApi;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.VersionInfo;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.DeviceInfo;

import java.util.List;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter<UpdateView> implements UpdatePresenter {

  private Activity activity;
  private UpdateView view;
  private UpdateModel model;

  public MainPresenter(Activity activity, UpdateView view) {
    this.activity = activity;
    this.view = view;
    model = new SystemVersionApi();
  }

  @Override public void checkUpdate() {
    model.requestUpdate(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          if (state) {
            List<NewsInfo> array = JsonHelper.fromJsonArray(response, NewsInfo.class, "list");
            // Only the first entry is considered; an empty list makes get(0) throw, the empty
            // catch below drops the exception, and the view hears nothing.
            NewsInfo adInfo = array.get(0);
            if (adInfo != null) {
              int id = adInfo.id;
              AppPrefs.getInstance(activity);
              int showAd = AppPrefs.getShowAd();
              long now = DateTime.now().getTimeInMillis();
              // end defaults to a time taken just after now, so an item whose end time can't be
              // read never fails the now > end test and is shown once its start has passed.
              long end = DateTime.now().getTimeInMillis();
              try {
                end = adInfo.endShowTime.getTime();
              } catch (Exception e) {
                // without an end time the current time is used
              }

              // The window excludes its start and includes its end: with start 1000 and end 2000,
              // now 1000 returns, 1500 and 2000 pass, and 2001 returns.
              if (now <= adInfo.start_show_time.getTime() || now > end) return;
              // A stored value of 0 shows the item. A stored value below id also calls
              // Personal.getInfo().chage() first, for example stored 4 with id 5. A stored value
              // equal to or above id shows nothing.
              if (showAd == 0) {
                view.setAdData(adInfo, true);
              } else if (showAd < id) {
                Personal.getInfo().chage();
                view.setAdData(adInfo, true);
              }
            } else {
              // A null first entry is reported as setAdData(null, false).
              view.setAdData(adInfo, false);
            }
          }
        } catch (Exception e) {

        }
      }
    });
  }

  @Override public void showAd() {
    // The local version code is read once before the request and reused in the callback to measure
    // how far the installed build is behind.
    int localVersionCode = DeviceInfo.getInstance(activity).getVersionCode();
    model.requestAd(activity, localVersionCode, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          int error;
          int versionCode;
          String content;
          int forceUpdate;
          String path;
          int fileSize;
          String versionName;
          // Each field is read only when present and non-null, otherwise a zero or empty default
          // is used; error defaults to 0.
          if (response.has("error") && !response.isNull("error")) {
            error = response.getInt("error");
          } else {
            error = 0;
          }
          // Only error -1 fills the update fields; any other value, including the default 0, still
          // reaches setUpdata with every other field zero or empty.
          if (error == -1) {
            if (response.has("versionCode") && !response.isNull("versionCode")) {
              versionCode = response.getInt("versionCode");
            } else {
              versionCode = 0;
            }
            if (response.has("versionName") && !response.isNull("versionName")) {
              versionName = response.getString("versionName");
            } else {
              versionName = "";
            }
            if (response.has("content") && !response.isNull("content")) {
              content = response.getString("content");
            } else {
              content = "";
            }
            if (response.has("path") && !response.isNull("path")) {
              path = response.getString("path");
              // Backslashes become forward slashes before ApiConfig.baseUrl is prepended, so a
              // path apk\app.apk becomes baseUrl followed by apk/app.apk.
              path = path.replace("\\", "/");
              path = ApiConfig.baseUrl + path;
            } else {
              path = "";
            }
            if (response.has("force_update") && !response.isNull("force_update")) {
              forceUpdate = response.getInt("force_update");
            } else {
              forceUpdate = 0;
            }
            if (response.has("fileSize") && !response.isNull("fileSize")) {
              fileSize = response.getInt("fileSize");
            } else {
              fileSize = 0;
            }
            // A gap of three or more versions overrides the server's force_update with 2; local 10
            // and remote 13 gives 2, while remote 12 keeps the server value.
            if ((versionCode - localVersionCode) >= 3) {
              forceUpdate = 2;
            }
          } else {
            versionName = "";
            content = "";
            forceUpdate = 0;
            path = "";
            fileSize = 0;
            versionCode = 0;
          }
          VersionInfo data = new VersionInfo(error, fileSize, content, forceUpdate, path, versionCode, versionName);
          view.setUpdata(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
