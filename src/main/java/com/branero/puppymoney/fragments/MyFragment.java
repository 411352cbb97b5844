/*
 * Builds the account "me" screen from the shared UserInfo singleton: masked phone, real-name and
 * bank badges, avatar, icons, app version and menu rows that open other screens. The view is built
 * once. iniData fills it at first creation when a user id exists, and again whenever UserInfo
 * reports a change through a listener that init registers and onDestroy removes. Pull-to-refresh
 * asks AccountHelper to refresh the user and reloads the hotline numbers, and iniData ends the
 * refresh animation when it next runs. getPhone fills listSt, which the hotline row reads to build
 * its dialer sheet.
 */
package com.branero.puppymoney.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.FeedbackActivity;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.activity.QuestionActivity;
import com.branero.puppymoney.activity.SettingActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.AppInfoUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IconLoader;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentView(layoutId = R.layout.frag_me)
@Deprecated
public class MyFragment extends BaseFragment implements
        View.OnClickListener {
    @BindView(viewId = R.id.icons, onClick = true)
    private SimpleDraweeView icon;
    @BindView(viewId = R.id.rl_users, onClick = true)
    private RelativeLayout rl_user;
    @BindView(viewId = R.id.tv_users)
    private TextView tv_user;
    @BindView(viewId = R.id.tv_username)
    private TextView tv_usernames;
    /**
     * Package-private, unlike the other bound views.
     */
    @BindView(viewId = R.id.center_tv)
    WordFlow center_tv;

    @BindView(viewId = R.id.msg_icons)
    private ImageView msg_icon;
    @BindView(viewId = R.id.ivw_1, onClick = true)
    private ImageView iv_1;
    @BindView(viewId = R.id.ivw_2)
    private ImageView iv_2;
    @BindView(viewId = R.id.ivw_3, onClick = true)
    private ImageView iv_3;
    @BindView(viewId = R.id.scrollviews)
    private PullToRefreshScrollView scrollView;
    @BindView(viewId = R.id.rl_my_01, onClick = true)
    private RelativeLayout rl_my_1;
    @BindView(viewId = R.id.rl_my_02, onClick = true)
    private RelativeLayout rl_my_2;
    @BindView(viewId = R.id.rl_my_03, onClick = true)
    private RelativeLayout rl_my_3;
    @BindView(viewId = R.id.rl_my_04, onClick = true)
    private RelativeLayout rl_my_4;
    @BindView(viewId = R.id.rl_my_05, onClick = true)
    private RelativeLayout rl_my_5;
    @BindView(viewId = R.id.rl_my_06, onClick = true)
    private RelativeLayout rl_my_6;
    @BindView(viewId = R.id.rl_my_07, onClick = true)
    private RelativeLayout rl_my_7;
    @BindView(viewId = R.id.rl_my_08, onClick = true)
    private RelativeLayout rl_my_8;
    @BindView(viewId = R.id.tv_versions)
    private TextView tv_version;
    @BindView(viewId = R.id.logouts, onClick = true)
    private RippleButtomLayout logout;
    @BindView(viewId = R.id.im_1)
    private ImageView im_1;
    @BindView(viewId = R.id.im_2)
    private ImageView im_2;
    @BindView(viewId = R.id.im_3)
    private ImageView im_3;
    @BindView(viewId = R.id.im_4)
    private ImageView im_4;
    @BindView(viewId = R.id.im_5)
    private ImageView im_5;
    @BindView(viewId = R.id.im_6)
    private ImageView im_6;
    @BindView(viewId = R.id.im_7)
    private ImageView im_7;
    @BindView(viewId = R.id.im_8)
    private ImageView im_8;

    /**
     * Cached so later onCreateView calls return the same view instead of injecting again.
     */
    private View view;
    /**
     * Becomes true once the first fill from UserInfo has been attempted, whether or not it threw.
     */
    private boolean isInit = false;

    /**
     * Hotline numbers from getPhone; the hotline row reads them. Until the first successful reply
     * the sheet has only its title.
     */
    private List<String> listSt = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = ViewInjector.injectFragmentViews(this);
            // The view is only filled when the current user has a non-empty id. An exception is
            // printed, and isInit is still set.
            if (!isInit && !MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getId())) {
                try {
                    iniData(UserInfo.getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isInit = true;
            }
            // init runs after the first fill, so the change listener is registered only once the
            // view exists.
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Kept in a field so onDestroy removes the same instance that init registered.
     */
    private UserInfoChangeListener infoChangeLi;

    private void init() {
        // Runs once per view creation, since init is only called when the view is first built.
        getIconList(getActivity());
        // 客服热线
        getPhone();

        center_tv.setText("我");
        setTAG("我");
        // Text after the first "_" in the version name is shown, so "release_1.2.3" shows
        // "v1.2.3"; an empty name shows "检查更新" instead.
        if (CommonUtils.isEmpty(AppInfoUtil
                .getVersionName(getActivity()))) {
            tv_version.setText("检查更新");
        } else {
            tv_version.setText("v"
                    + AppInfoUtil
                    .getVersionName(getActivity())
                    .split("_")[1]);
        }


        // Refreshing does not stop the spinner itself; onRefreshComplete is called from iniData.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                AccountHelper.refreshUserInfo(getActivity());
                getPhone();
            }

        });
        // Each UserInfo change refills the view; exceptions from iniData are discarded without
        // logging.
        infoChangeLi = new UserInfoChangeListener() {
            @Override
            public void onChange(UserInfo bean) {
                try {
                        iniData(bean);
                } catch (Exception e) {
                }
            }
        };
        UserInfo.getInfo().setOnDataChangeListener(infoChangeLi);

    }

    private void iniData(UserInfo bean) throws Exception {
        // Ends the pull-to-refresh animation if one is running.
        if (scrollView != null && scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        // 处理是否实名认证
        if (MoneyUtils.isNullOrEmpty(bean.getRealName())) {
            tv_user.setText("未实名");
        } else {
            tv_user.setText(bean.getRealName());
        }

        // The real-name badge is selected only when the real name is non-empty and the ID number
        // is not "0". For example, a name with ID "0" leaves it unselected.
        if(MoneyUtils.isNullOrEmpty(bean.getRealName())||bean.getIdNo().equals("0")){
            iv_1.setSelected(false);
        }else{
            iv_1.setSelected(true);
        }
        StringBuffer bf = new StringBuffer();
        // The phone number is masked to its first 3 and last digits from index 7: "12345678901"
        // becomes "123****8901". Without a number the badge is cleared and the name text is left
        // as it was.
        if(!MoneyUtils.isNullOrEmpty(bean.getMobile())){
            iv_2.setSelected(true);
            String phone = bean.getMobile().substring(0,3);
            bf.append(phone).append("****").append(bean.getMobile().substring(7, bean.getMobile().length()));
            tv_usernames.setText(bf);
        }else{
            iv_2.setSelected(false);
        }

        // The bank badge is selected only when getUserBanksId() equals "1".
        if(bean.getUserBanksId().equals("1")){
            iv_3.setSelected(true);
        }else{
            iv_3.setSelected(false);
        }
        // The avatar URI is ApiConfig.BASE_URL joined directly to the photo path.
        icon.setImageURI(ApiConfig.BASE_URL + bean.getPhotoSrc());
    }

    /**
     * Loads six of the eight row icons by numeric id.
     */
    public void getIconList(Context context) {
        IconLoader.loadIcon(context, im_1, 21);
        IconLoader.loadIcon(context, im_2, 22);
        IconLoader.loadIcon(context, im_4, 23);
        IconLoader.loadIcon(context, im_6, 24);
        IconLoader.loadIcon(context, im_7, 25);
        IconLoader.loadIcon(context, im_8, 26);
    }

    @Override
    public void onClick(View v) {
       if(v.getId() == R.id.rl_users){
           startActivity(IntentUtil.newIntent(getActivity(),SettingActivity.class));
       }else if(v.getId() == R.id.ivw_1 || v.getId() == R.id.ivw_3){

       } else if(v.getId() == R.id.rl_my_01){
           // Information pages open BannerWebViewActivity with a title and an id extra.
           startActivity(IntentUtil.newIntent(getActivity(), BannerWebViewActivity.class).putExtra("title","新手引导").putExtra("id","125"));
        } else if(v.getId() == R.id.rl_my_02){
           startActivity(IntentUtil.newIntent(getActivity(), BannerWebViewActivity.class).putExtra("title","关于钱钱").putExtra("id","127"));
        } else if(v.getId() == R.id.rl_my_03){
           startActivity(IntentUtil.newIntent(getActivity(), QuestionActivity.class));
        } else if(v.getId() == R.id.rl_my_04){
           startActivity(IntentUtil.newIntent(getActivity(), BannerWebViewActivity.class).putExtra("title","合作伙伴").putExtra("id","129"));
        } else if(v.getId() == R.id.rl_my_05){
           startActivity(IntentUtil.newIntent(getActivity(), NewsNoticeActivity.class));
       } else if(v.getId() == R.id.rl_my_06){
           // Builds one red sheet item per stored number, and each item captures its own number in
           // a final local. ACTION_DIAL only opens the dialer with the number filled in; it does
           // not place the call.
           if (!CommonUtils.isThrottled()) {
             ActionSheetDialog supperDialog = new ActionSheetDialog(getActivity());
              supperDialog.builder().setTitle("客服热线");
              for (int i = 0; i < listSt.size(); i++) {
                  final String nos = listSt.get(i);
                  supperDialog.addSheetItem(nos, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                      @Override
                      public void onClick(int which) {
                          Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nos));
                          startActivity(it);
                      }
                  });
              }
             supperDialog.show();
           }
    } else if(v.getId() == R.id.rl_my_07){
           startActivity(IntentUtil.newIntent(getActivity(), FeedbackActivity.class));
       } else if(v.getId() == R.id.rl_my_08){
           if (!CommonUtils.isThrottled()) {
               // Notifies MainActivity through a local broadcast with id 8, guarded by the same
               // throttle check.
               Intent intent = new Intent("PuppyMoney.MainActivity").putExtra("id",8);
               LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
           }
       } else if(v.getId() == R.id.logouts){

        }
    }

    /**
     * Fetches hotline numbers with OPT 202. The list is replaced only when "phoneList" has at
     * least one entry, so an empty array keeps the previous numbers. Failures and parse errors are
     * ignored silently.
     */
    private void getPhone() {
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT"}, new String[]{"202"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject jsonObject, String errorMsg,
                                           boolean success) {
                        if (success) {
                            try {
                                JSONArray json = jsonObject
                                        .getJSONArray("phoneList");
                                if (json.length() > 0) {
                                    if (listSt != null && !listSt.isEmpty()) {
                                        listSt.clear();
                                    }
                                    for (int i = 0; i < json.length(); i++) {
                                        listSt.add(json.getString(i));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener so the UserInfo singleton no longer calls back into this
        // fragment after it is destroyed.
        UserInfo.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }

}
