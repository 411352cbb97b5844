/*
 * Result screen shown after a successful lending. baseInit reads an optional RedPaket extra, fills
 * the summary fields, shows or hides the coupon bar and the red-packet icon, and may open the
 * packet dialog and a separate envelope dialog. Clicks go to the investment list, the coupon list,
 * sharing or the packet dialog. Sharing first fetches its title, text and link from the server,
 * then opens the share panel, and a completed share reports back through statData.
 * onActivityResult passes results on to the share SDK, and onDestroy stops the icon's animation.
 */
package com.branero.puppymoney.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.RedPaket;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.RedPacketDialog;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_investment_record)
public class InvestmentRecordActivity extends BaseActivity {

	@ViewInjector.BindView(viewId = R.id.btn_left,onClick = true)
    private Button btn_left;
	@ViewInjector.BindView(viewId = R.id.btn_right, onClick = true)
	private Button btn_right;
	@ViewInjector.BindView(viewId = R.id.product_name)
	private TextView product_name;
	@ViewInjector.BindView(viewId = R.id.yuqiamount)
	private TextView yuqiamount;
	@ViewInjector.BindView(viewId = R.id.amount)
	private TextView amount;
	@ViewInjector.BindView(viewId = R.id.repayment_period)
	private RelativeLayout repayment_period;
	@ViewInjector.BindView(viewId = R.id.time)
	private TextView time;
	@ViewInjector.BindView(viewId = R.id.tv_ling,onClick = true)
	private TextView tv_ling;
	@ViewInjector.BindView(viewId = R.id.tv_til)
	private TextView tv_til;
	@ViewInjector.BindView(viewId = R.id.iv_hongbao,onClick = true)
	private ImageView iv_hongbao;
	@ViewInjector.BindView(viewId = R.id.rl_result_bottom)
	private RelativeLayout rl_result_bottom;
	@ViewInjector.BindView(viewId = R.id.tv_shouyi)
	TextView tv_shouyi;
	/**
	 * Stays null when the intent has no "redPaket" extra; baseInit then fills nothing, and
	 * btn_right falls back to the invite share.
	 */
	private RedPaket redPaket;
	/**
	 * Replaced on each showHongbao call; the click listener dismisses whichever dialog the field
	 * holds at that moment.
	 */
	private RedPacketDialog red;
	private String msg;




	/**
	 * Empty because all setup is in baseInit, which this class overrides without calling super.
	 */
	@Override
	protected void init(DisplayMetrics metrics) {
	}

	@Override
	protected void baseInit() {
		TitleBarHelper.setTitle(this,"出借成功");
		if (getIntent().hasExtra("redPaket"))
			redPaket = (RedPaket) getIntent().getSerializableExtra("redPaket");
		if (redPaket!=null){
			// Product id 10 switches the label to the annual reference return and hides the
			// repayment-period row; any other id shows that row.
			if (redPaket.getProductId()==10){
				tv_shouyi.setText("参考年收益:");
				repayment_period.setVisibility(View.GONE);
			}else{
				tv_shouyi.setText("参考收益:");
				repayment_period.setVisibility(View.VISIBLE);
			}

			product_name.setText(redPaket.getTitle());
			yuqiamount.setText(redPaket.getShouyi()+"元");
			amount.setText(redPaket.getAmount()+"元");
			time.setText(redPaket.getTime());
			msg = redPaket.getCouponMsg();
			// The coupon bar appears only when the coupon message is non-empty.
			if (CommonUtils.isEmpty(msg))
				rl_result_bottom.setVisibility(View.GONE);
			else{
				tv_til.setText(msg);
				rl_result_bottom.setVisibility(View.VISIBLE);
			}
			// Type 0 hides the icon and type 1 shows it and opens the packet dialog at once; any
			// other type leaves the icon as the layout sets it.
			if (redPaket.getType()==0){
				iv_hongbao.setVisibility(View.GONE);
			}else if (redPaket.getType()==1){
				iv_hongbao.setVisibility(View.VISIBLE);
				showHongbao();
			}
			// Checked separately from the type, so the packet dialog and the envelope dialog can
			// both open.
			if (redPaket.getRedEnvelopes()==1){
				showDialog();
			}
		}
	}

	/**
	 * Touching outside does not close this dialog, so only iv_close or iv_chai dismiss it; iv_chai
	 * first opens the envelope web page.
	 */
	private void showDialog(){
		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View view = getLayoutInflater().inflate(R.layout.dialog_red_money, null);
		ImageView tv_chai = (ImageView) view.findViewById(R.id.iv_chai);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		tv_chai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvestmentRecordActivity.this, BannerWebViewActivity.class);
				intent.putExtra("path", "https://m.lendapp.example/#activity/removeRed");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Finishing after the start means Back from the investment list does not return to
			// this result screen.
			startActivity(IntentUtil.newIntent(this, MyInvestActivity.class));
			finish();
			break;
		case R.id.btn_right:
			// A missing extra, an empty id or "0" falls back to the general invite share.
			if (redPaket == null || CommonUtils.isEmpty(redPaket.getInvestId()) || "0".equals(redPaket.getInvestId())) {
				TitleBarHelper.shareInviteFromActivity(this);
			} else {
				// "666" matters: the share callback calls statData only when this id equals "666".
				share(this,"666",redPaket.getInvestId());
			}
				break;
		case R.id.tv_ling:
			startActivity(IntentUtil.newIntent(this,MyCouponActivity.class));
			finish();
			break;
			case R.id.iv_hongbao:
				// A tap stops the icon's wobble (mode 2) and reopens the dialog; closing the
				// dialog with iv_red_close starts the wobble again (mode 1).
				animView(2,iv_hongbao);
				showHongbao();
				break;
		default:
			break;
		}
	}

	private void showHongbao(){
		red = new RedPacketDialog(this).show();
		StringBuilder builder = new StringBuilder();
		// The four counts are summed, so counts 1, 2, 0 and 0 with red 5 give "3张字卡，5元红包". With no
		// cards only the red part shows, with no red only the card part shows, and when both are
		// zero the text is empty.
		int card = redPaket.getNum1()+redPaket.getNum2()+redPaket.getNum3()+redPaket.getNum4();
		if (card>0){
			builder.append(card+"张字卡");
		}
		if (redPaket.getRed()>0){
			if (card>0){
				builder.append("，");
			}
			builder.append(redPaket.getRed()+"元红包");
		}
		red.setContent("恭喜您获得",builder.toString());
		red.setDataNum(redPaket.getNum1(),redPaket.getNum2(),redPaket.getNum3(),redPaket.getNum4());
		red.setOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the branch, so every click inside it closes the
				// dialog whatever action follows.
				red.disDialog();
				if (v.getId()==R.id.iv_red_close){
					animView(1,iv_hongbao);
				}else if (v.getId()==R.id.tv_red_left){
					//邀请好友
					TitleBarHelper.shareInviteFromActivity(InvestmentRecordActivity.this);

				}else if (v.getId()==R.id.tv_red_right){
					startActivity(IntentUtil.newIntent(InvestmentRecordActivity.this, BannerWebViewActivity.class)
							.putExtra("title","集卡送现金")
							.putExtra("path","https://m.lendapp.example/#activity/springFestival~type=1"));
				}
			}
		});

	}

	/**
	 * Mode 1 starts a rotation from 0 to -45 degrees about the view's centre, 350 ms each way,
	 * reversing and repeating without end. Mode 2 clears it, and any other mode does nothing.
	 */
	private void animView(int start, View iv_hongbao) {
		if (start ==1){
			RotateAnimation rotateAnimation = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatMode(Animation.REVERSE);
			rotateAnimation.setDuration(350);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			iv_hongbao.startAnimation(rotateAnimation);
		}else if (start ==2){
			iv_hongbao.clearAnimation();
		}
	}

	/**
	 * 分享
	 * @param context
	 * @param strID
	 * @param investId
	 */
	private void share(final Activity context, final String strID, final String investId){
		// When CommonUtils.isThrottled() reports true, the method returns before any request is
		// sent.
		if (CommonUtils.isThrottled()) return;
		// The thumbnail and the action are made before the request because the asynchronous
		// callback uses both.
		final UMImage image = new UMImage(context, R.mipmap.icon_x2);
		final ShareAction shareAction = new ShareAction(context);
		SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT","id"},
				new String[]{"129",strID}, new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject response, String msg, boolean isSuccess) {
						if (isSuccess) {
							try {
								// Each of title, content and outUrl falls back to a fixed default
								// when the response lacks it or holds JSON null.
								String title = response.has("title") && !response.isNull("title") ? response.getString("title") : "一起来示例理财赚钱吧";
								String content = response.has("content") && !response.isNull("content") ? response.getString("content") : "hi~推荐一个我正投资的平台，国有全资子公司，网贷中的国家队，最高15%年化收益，注册即送128元红包";
								String outurl = response.has("outUrl") && !response.isNull("outUrl") ? response.getString("outUrl") : "http://m.lendapp.example/prize.html";
								final UMWeb web = new UMWeb(outurl);
								web.setTitle(title);
								web.setDescription(content);
								web.setThumb(image);
								// The panel offers only the single WEIXIN_CIRCLE platform.
								shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE)
										.withMedia(web)
										.setCallback(new UMShareListener() {
											@Override
											public void onResult(SHARE_MEDIA share_media) {
												Log.d("plat","platform"+share_media);
												// Reporting happens only on a completed share; an
												// error shows a toast and a cancel does nothing.
												if (strID.equals("666")){
													statData(context,investId);
												}
											}

											@Override
											public void onError(SHARE_MEDIA share_media, Throwable throwable) {
												ToastUtil.showToast(context,share_media + " 分享失败啦");
												if(throwable!=null){
													Log.d("throw","throw:"+throwable.getMessage());
												}
											}

											@Override
											public void onCancel(SHARE_MEDIA share_media) {

											}

											@Override
											public void onStart(SHARE_MEDIA share_media) {

											}
										}).open();
							}catch (Exception e){}
						}
					}
				});
	}

	/**
	 * 统计邀请数据
	 */
	private void statData(final Activity context, String investId){
		// Sends the user id from Personal along with the investId, and shows the server's message
		// whether or not the request succeeded.
		SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT","id","investId"},
				new String[]{"338",Personal.getInfo().getUserId(this),investId}, new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject response, String msg, boolean isSuccess) {
						ToastUtil.showToast(context,msg);
					}
				});
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK completes flows that return through activity results, so results are
		// forwarded to it after the default handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The icon animation repeats without end, so it is cleared before the activity is torn
		// down.
		animView(2,iv_hongbao);
		super.onDestroy();
	}
}
