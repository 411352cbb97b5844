/*
 * Drives the home screen: each load method makes one TypeListApi request and pushes its parsed
 * result to a matching HomeView method. The banner, notice and dock loads share one pattern: on
 * success they parse the reply, on failure they pass null, and any exception is only logged.
 * loadSelectedHome parses a bid list plus one bid object for each requested key. It reports
 * network and error states through a NetworkStateListener. The methods share no state with each
 * other.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.NetworkStateListener;
import com.branero.puppymoney.contract.HomeContract.HomeModel;
import com.branero.puppymoney.contract.HomeContract;
import com.branero.puppymoney.contract.HomeContract.HomeView;
import com.branero.puppymoney.entity.BannerInfo;
import com.branero.puppymoney.entity.HomeBidInfo;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.mode.TypeListApi;
import com.branero.puppymoney.mode.bean.DockInfo;
import com.branero.puppymoney.mode.bean.NewBidInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeView> implements HomeContract.HomePresenter {

  private Activity activity;
  private HomeView view;
  private HomeModel model;

  public HomePresenter(Activity activity, HomeView view) {
    this.activity = activity;
    this.view = view;
    model = new TypeListApi();
  }

  /**
   * loadAllHome and loadBanners parse the same top-level list into BannerInfo but report to
   * different view methods, bannerData and banner2Data.
   */
  @Override public void loadAllHome() {
    model.fetchHome(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        List<BannerInfo> data = null;
        try {
          data = state ? JsonHelper.fromJsonArray(response, BannerInfo.class, "list") : null;
          view.bannerData(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void loadBanners() {
    model.fetchBanners(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        List<BannerInfo> data = null;
        try {
          data = state ? JsonHelper.fromJsonArray(response, BannerInfo.class, "list") : null;
          view.banner2Data(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void loadNotices() {
    model.fetchNotices(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        List<NewsInfo> data = null;
        try {
          data = state ? JsonHelper.fromJsonArray(response, NewsInfo.class, "list") : null;
          view.noticeData(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void loadBids() {
    model.fetchBids(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        DockInfo dock = null;
        try {
          // The dock is parsed from the whole response object, not from a nested key.
          dock = state ? JsonHelper.fromJsonObject(response, DockInfo.class) : null;
          view.dockData(dock);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void loadSelectedHome(final String[] asList) {
    model.fetchHomeWithParams(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          List<HomeBidInfo> data = null;
          // data2 starts empty rather than null, so when the request fails or no key matches,
          // bidListData gets an empty list instead of null.
          List<NewBidInfo> data2 = new ArrayList<>();
          if (state) {
            data = JsonHelper.fromJsonArray(response, HomeBidInfo.class, "data");
            // getJSONObject throws when bids is missing, which skips both view updates and ends in
            // errorLoading through the catch.
            JSONObject jsonObject = response.getJSONObject("bids");
            if (jsonObject != null) {
              // Keys are visited in the order of asList, so data2 keeps the caller's order; keys
              // absent or null in bids are skipped, so asList {a, b, c} with only a and c present
              // yields two entries, a then c.
              for (int i = 0; i < asList.length; i++) {
                if (jsonObject.has(asList[i]) && !jsonObject.isNull(asList[i])) {
                  NewBidInfo fromJsonObject = JsonHelper.fromJsonObject(jsonObject.getJSONObject(asList[i]), NewBidInfo.class);
                  if (fromJsonObject != null) {
                    data2.add(fromJsonObject);
                  }
                }
              }
            }
          } else {
            // Execution continues after errorLoading, so on failure showBidData still receives
            // null and bidListData an empty list.
            view.errorLoading();
          }
          view.showBidData(data);
          view.bidListData(data2);
        } catch (Exception e) {
          view.errorLoading();
          e.printStackTrace();
        }
      }
    }, new NetworkStateListener() {
      @Override public void onNotNet() {
        view.noNetLoading();
      }

      @Override public void onNotData() {

      }

      @Override public void onError() {
        view.errorLoading();
      }
    });
  }
}
