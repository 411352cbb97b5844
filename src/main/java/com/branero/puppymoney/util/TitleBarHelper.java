/*
 * Static helpers that set up a shared title bar layout, found by fixed ids such as rl_topbar,
 * center_tv, tb_back and right_tv, in an Activity or an inflated View. The setupTopBar overloads
 * chain down to setupTopBarFull, with true as the default for immersion and for the back button.
 * The transition pair runs a TransitionDrawable background forward or back and swaps the text
 * colour and back icon. The share methods fetch invitation text with a signed request and open a
 * share panel built from the response. loadScaledImage sizes an ImageView to the screen width
 * before loading a drawable into it.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

/**
 * 标题栏辅助类
 */
public class TitleBarHelper {
    /**
     * shareInviteFromActivity passes this value as the id argument of shareInviteLink.
     */
    public static final String appCode = "337";

    /**
     * 设置TopBar
     */
    public static void setupTopBar(final BaseActivity activity, String titleStr) {
        setupTopBarWithImmersion(activity, titleStr, true);
    }

    /**
     * 设置TopBar
     */
    public static void setupTopBarWithImmersion(final BaseActivity activity, String titleStr, boolean immersion) {
        setupTopBarFull(activity, titleStr, immersion, true);
    }

    /**
     * 设置TopBar
     */
    public static void setupTopBarFull(final BaseActivity activity, String titleStr, boolean immersion, boolean backVisiable) {
        // Every id looked up here must exist in the activity's layout; otherwise findViewById
        // returns null and the next call on that view throws NullPointerException.
        RelativeLayout rlTop = (RelativeLayout) activity.findViewById(R.id.rl_topbar);
        rlTop.setVisibility(View.VISIBLE);
        View rlTopView = activity.findViewById(R.id.rl_view);
        TextView titleView = activity.findViewById(R.id.center_tv);
        // The title also becomes the activity's tag through setTAG.
        activity.setTAG(titleStr);
        titleView.setText(titleStr);
        RelativeLayout backButton = activity.findViewById(R.id.tb_back);
        ImageView backIcon = activity.findViewById(R.id.iv_back);
        backIcon.setVisibility(View.VISIBLE);
        // The back icon is shown but disabled; clicks are handled by its tb_back container, not by
        // the icon.
        backIcon.setEnabled(false);
        titleView.setTextColor(Color.WHITE);

        // With backVisiable false no click listener is set, though the back icon was still made
        // visible above.
        if(backVisiable) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        rlTopView.setBackgroundResource(R.drawable.blue_grad_bg);
        if(immersion) {
            // ImmersionBar is given rl_view as the title bar only when immersion is true.
            ImmersionBar.with(activity).titleBar(rlTopView).init();
        }
    }

    /**
     * 设置TopBar
     */
    public static void setupTopBarView(View view, String titleStr) {
        // Unlike setupTopBarFull, this View variant sets no back listener, no background, no tag
        // and no immersion.
        RelativeLayout rlTop = view.findViewById(R.id.rl_topbar);
        View rlTopView = view.findViewById(R.id.rl_view);
        TextView titleView = view.findViewById(R.id.center_tv);
        rlTop.setVisibility(View.VISIBLE);
        titleView.setText(titleStr);

        RelativeLayout backButton = view.findViewById(R.id.tb_back);
        ImageView backIcon = view.findViewById(R.id.iv_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setEnabled(false);
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * 隐藏TopBar
     */
    public static void hideTopBar(BaseActivity activity) {
        RelativeLayout rlTop = activity.findViewById(R.id.rl_topbar);
        rlTop.setVisibility(View.GONE);
    }

    /**
     * 隐藏TopBar
     */
    public static void hideTopBarView(View view) {
        RelativeLayout rlTop = view.findViewById(R.id.rl_topbar);
        rlTop.setVisibility(View.GONE);
    }

    /**
     * 设置返回按钮
     */
    public static void setBackButton(final BaseActivity activity, boolean visibility, View.OnClickListener action) {
        RelativeLayout backButton = activity.findViewById(R.id.tb_back);
        ImageView backIcon = activity.findViewById(R.id.iv_back);
        if (visibility) {
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setEnabled(false);

            // A null action falls back to finishing the activity, as setupTopBarFull does by
            // default.
            if (action == null)
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
            else
                backButton.setOnClickListener(action);
        } else {
            // Hiding removes both the icon and its clickable container; any listener set earlier
            // stays on the hidden container.
            backIcon.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧按钮文字
     */
    public static void setRightText(BaseActivity activity, String txt, View.OnClickListener action) {
        TextView rightText = activity.findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(txt);

        // A null action clears the listener on right_tv.
        rightText.setOnClickListener(action);
    }

    /**
     * 设置右侧按钮文字
     */
    public static void setRightTextSized(BaseActivity activity, String txt, int textSize, View.OnClickListener action) {
        TextView rightText = activity.findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(txt);
        // The size goes to TextView.setTextSize with one argument, which reads it as sp.
        rightText.setTextSize(textSize);

        rightText.setOnClickListener(action);
    }

    /**
     * 右侧ImageView
     * @param activity 上下文
     * @param resource 图片ID
     * @param action 回调
     */
    public static void setRightIcon(final BaseActivity activity, int resource, View.OnClickListener action) {
        RelativeLayout rightIconLayout = activity.findViewById(R.id.rl_right);
        ImageView rightIcon = activity.findViewById(R.id.right_iv);
        rightIconLayout.setVisibility(View.VISIBLE);
        // A resource of 0 keeps whatever image right_iv already shows; the layout is still made
        // visible and still gets the listener.
        if(resource != 0)
            rightIcon.setImageResource(resource);
        // The listener is set on the rl_right container, so its whole area responds to clicks, not
        // just the icon.
        rightIconLayout.setOnClickListener(action);
    }

    /**
     * 右侧TextView
     */
    public static void setRightTextView(View view, String txt, int textSize, View.OnClickListener action) {
        TextView rightText = view.findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(txt);
        rightText.setTextSize(textSize);

        rightText.setOnClickListener(action);
    }

    /**
     * 设置Activity标题
     * @param activity 上下文
     * @param title 标题内容
     */
    public static void setTitle(Activity activity, String title) {
        TextView titleView = activity.findViewById(R.id.center_tv);
        titleView.setText(title);
    }

    /**
     * 设置Activity标题
     */
    public static void setTitleView(View view, String title) {
        TextView titleView = view.findViewById(R.id.center_tv);
        titleView.setText(title);
    }

    /**
     * 设置Activity标题
     * @param activity 上下文
     * @param title 标题文字
     */
    public static boolean setTitleWithTransition(Activity activity, String title) {
        TextView titleView = activity.findViewById(R.id.center_tv);
        ImageView topbarBg = activity.findViewById(R.id.topbar_backgroup);
        // The background of topbar_backgroup must be a TransitionDrawable, or this cast throws
        // ClassCastException.
        TransitionDrawable drawable = (TransitionDrawable) topbarBg.getBackground();
        // Runs a 300 ms fade to the second layer; resetTitleTransition reverses it in 100 ms.
        drawable.startTransition(300);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        ImageView iv_back = activity.findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.back);
        return true;
    }

    /**
     * 重置Activity标题，或附带动画
     * @param activity 上下文
     * @param title 标题文字
     * @return 始终返回false
     */
    public static boolean resetTitleTransition(Activity activity, String title) {
        TextView titleView = activity.findViewById(R.id.center_tv);
        ImageView topbarBg = activity.findViewById(R.id.topbar_backgroup);
        titleView.setText(title);
        TransitionDrawable drawable = (TransitionDrawable) topbarBg.getBackground();
        drawable.reverseTransition(100);
        // The reset sets dark grey text and the back2 icon, undoing the white text and back icon
        // set by setTitleWithTransition.
        titleView.setTextColor(Color.parseColor("#333333"));
        ImageView iv_back = activity.findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.back2);
        return false;
    }

    /**
     * 邀请好友分享
     */
    public static void shareInviteFromActivity(final Activity activity) {
        // A logged-in user's mobile number goes into the request; otherwise null is sent as
        // mobile.
        if (AccountHelper2.isUserLoggedIn((Context) activity)) {
            shareInviteLink(activity, appCode, Personal.getInfo().getMobile());
        }
        else {
            shareInviteLink(activity, appCode, null);
        }
    }

    /**
     * 分享
     */
    public static void shareInviteWithMobile(final Activity activity, String id) {
        // Unlike shareInviteFromActivity, this reads the mobile number without a login check, so
        // Personal.getInfo() must already return a user.
        String mobile = Personal.getInfo().getMobile();
        shareInviteLink(activity, id, mobile);
    }

    /**
     * 分享
     */
    public static void shareInviteLink(final Activity activity, String id, String mobile) {
        // When CommonUtils.isThrottled returns true, nothing happens: no request and no panel.
        if (CommonUtils.isThrottled()) {
            return;
        }
        // The ShareAction is made up front and captured by the callback, which fills it in once
        // the response arrives.
        final ShareAction shareAction = new ShareAction(activity);
        // Names and values pair up by position: OPT with 129, id with the given id, and mobile
        // with the mobile number, which may be null.
        SignedApiRequests.getInstance().sendSignedRequest(activity, new String[]{"OPT", "id", "mobile"},
                new String[]{"129", id, mobile},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jsonObject, String desc, boolean done) {
                        try {
                            // When done is false nothing is shown, not even an error toast.
                            if (done) {
                                // Each of title, content and outUrl falls back to a built-in
                                // default when its key is absent or holds JSON null.
                                final String title = jsonObject.has("title") && !jsonObject.isNull("title") ? jsonObject.getString("title") : "邀请好友一起赚钱";
                                final String content = jsonObject.has("content") && !jsonObject.isNull("content") ? jsonObject.getString("content") : "hi~推荐一个我正投资的平台，国有全资子公司，网贷中的国家队，最高15%年化收益，注册即送红包";
                                final String outUrl = jsonObject.has("outUrl") && !jsonObject.isNull("outUrl") ? jsonObject.getString("outUrl") : "https://m.lending.example/prize.html";
                                final UMImage thumb;
                                if (jsonObject.has("imageFilename") && !jsonObject.isNull("imageFilename")) {
                                    // The file name is appended directly to ApiConfig.baseUrl; no
                                    // separator is inserted between them.
                                    String imageUrl = ApiConfig.baseUrl + jsonObject.getString("imageFilename");
                                    thumb = new UMImage(activity, imageUrl);
                                } else {
                                    // Without an image name, the bundled icon_x2 mipmap becomes
                                    // the thumbnail.
                                    thumb = new UMImage(activity, R.mipmap.icon_x2);
                                }
                                final UMWeb web = new UMWeb(outUrl);
                                web.setTitle(title);
                                web.setDescription(content);
                                web.setThumb(thumb);

                                // The panel offers the five SHARE_MEDIA targets listed; only
                                // onError reacts, with a toast and a log line.
                                shareAction.withMedia(web)
                                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                ToastUtil.showToast(activity, share_media + " 分享失败啦");
                                                if(throwable != null){
                                                    Log.e("throw","throw===>:" + throwable.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {

                                            }
                                        })
                                        .open();
                            }
                        } catch (Exception e) {
                            // Any JSON or share failure ends the callback with nothing shown.
                            return;
                        }
                    }
                });
    }

    /**
     * 加载自适应图片
     */
    public static void loadScaledImage(Context context, ImageView iv, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // returns no bitmap, so the size is read without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // The cast to double keeps the division from truncating: on a 1080 px screen a 540 x 300
        // image gives radio 2.0, and the view becomes 1080 x 600.
        double radio = (double)DisplayUtils.getScreenWidth()/options.outWidth;
        // getLayoutParams must not return null, so the ImageView needs a parent or params set
        // beforehand.
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth();
        params.height = (int)(options.outHeight*radio);
        iv.setLayoutParams(params);
        iv.setMaxWidth(DisplayUtils.getScreenWidth());
        iv.setMaxHeight((int)(options.outHeight*radio));
        // The same resource is also the error image, so a failed load still shows it.
        ImageLoader2.with(context).asBitmap().load(resId).error(resId).into(iv);
    }
}
