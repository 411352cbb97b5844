/*
 * Account tab that shows the user's masked mobile number, three status icons, balance figures and
 * avatar, all taken from the object returned by UserInfo.getInfo(). It also routes each tappable
 * row or button to its screen. The view is injected once and reused. iniData fills it on first
 * creation when a user id exists, and again whenever the UserInfoChangeListener registered in init
 * fires; onDestroy unregisters that listener. Pull-to-refresh calls AccountHelper.refreshUserInfo,
 * and iniData stops the refresh indicator the next time it runs. Withdraw and recharge first check
 * the bank-card flag, and if no card is bound they offer a dialog that leads to adding one.
 */
package com.branero.puppymoney.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.AddNewBankCardActivity;
import com.branero.puppymoney.activity.AutonymActivity;
import com.branero.puppymoney.activity.BankCardActivity;
import com.branero.puppymoney.activity.CollectActivity;
import com.branero.puppymoney.activity.MoneyCheckActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.MyInvestmentActivity;
import com.branero.puppymoney.activity.MyInviteActivity;
import com.branero.puppymoney.activity.MyMessageActivity;
import com.branero.puppymoney.activity.RechargeActivity;
import com.branero.puppymoney.activity.SettingActivity;
import com.branero.puppymoney.activity.TradingRecordActivity;
import com.branero.puppymoney.activity.WithdrawActivity;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.ui.CircleImageView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ImageLoader2;

@ViewInjector.ContentView(layoutId = R.layout.fragment_user)
public class UserFragment extends Fragment implements View.OnClickListener {

	/**
	 * Fields declared with onClick = true are the ones handled by onClick below, since no listener
	 * is set on them anywhere else in this class.
	 */
	@ViewInjector.BindView(viewId = R.id.rl_bankcard, onClick = true)
	private RelativeLayout rl_bankcard;
	@ViewInjector.BindView(viewId = R.id.rl_invite, onClick = true)
	private RelativeLayout rl_invite;
	@ViewInjector.BindView(viewId = R.id.rl_user, onClick = true)
	private RelativeLayout rl_user;

	@ViewInjector.BindView(viewId = R.id.iv_1, onClick = true)
	private ImageView iv_1;
	/**
	 * iv_2 only displays state: it has no onClick flag and no case in onClick.
	 */
	@ViewInjector.BindView(viewId = R.id.iv_2)
	private ImageView iv_2;
	@ViewInjector.BindView(viewId = R.id.iv_3, onClick = true)
	private ImageView iv_3;

	@ViewInjector.BindView(viewId = R.id.icon, onClick = true)
	private CircleImageView icon;
	@ViewInjector.BindView(viewId = R.id.tv_usernames)
	private TextView tv_usernames;

	@ViewInjector.BindView(viewId = R.id.rl_my_investment, onClick = true)
	private RelativeLayout rl_my_investment;
	@ViewInjector.BindView(viewId = R.id.rl_trading_Record, onClick = true)
	private RelativeLayout rl_trading_Record;

	@ViewInjector.BindView(viewId = R.id.rl_licai, onClick = true)
	private RelativeLayout rl_licai;

	@ViewInjector.BindView(viewId = R.id.rl_collect, onClick = true)
	private RelativeLayout rl_collect;
	@ViewInjector.BindView(viewId = R.id.rl_coupon, onClick = true)
	private RelativeLayout rl_coupon;
	@ViewInjector.BindView(viewId = R.id.rl_message, onClick = true)
	private RelativeLayout rl_message;

	@ViewInjector.BindView(viewId = R.id.tv_money)
	private TextView tv_money;
	@ViewInjector.BindView(viewId = R.id.tv_frezze)
	private TextView tv_frezze;
	@ViewInjector.BindView(viewId = R.id.tv_all_money)
	private TextView tv_all_money;
	@ViewInjector.BindView(viewId = R.id.user_content)
	private PullToRefreshScrollView scrollView;

	@ViewInjector.BindView(viewId = R.id.home_tixian, onClick = true)
	private Button home_tixian;
	@ViewInjector.BindView(viewId = R.id.home_chongzhi, onClick = true)
	private Button home_chongzhi;
	
	View login_view;
	private ImageView right_iv;
	private View view;
	/**
	 * Marks that the first load has been attempted. It is set even when iniData threw.
	 */
	private boolean isInit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Like the other tabs, the view is inflated once and reused; data is loaded at most once
		// here, and only when UserInfo.getInfo().getUserId(getActivity()) is not empty.
		if (view == null) {
			view = ViewInjector.injectFragmentViews(this);
			if (!isInit && !MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getUserId(getActivity()))) {
				try {
					iniData(UserInfo.getInfo());
				} catch (Exception e) {

				}
				// Because this flag is set after a failed load too, the first load is not retried
				// here. Later updates arrive only through the listener.
				isInit = true;
			}
			// init runs after the first fill because it only wires up refresh and change listeners
			// for later updates.
			init();
		}

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void init() {
		TitleBarHelper.setTitleView(view, "个人中心");
		
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// This only asks for fresh data. The refresh indicator is stopped in iniData, not
				// here.
				AccountHelper.refreshUserInfo(getActivity());
			}

		});
		
		// Kept in a field so that onDestroy removes the very instance that was registered. Without
		// that, UserInfo.getInfo() would keep calling into a destroyed fragment.
		infoChangeLi = new UserInfoChangeListener() {

			@Override
			public void onChange(UserInfo info) {
				try {
					iniData(info);
				} catch (Exception e) {
				}
			}
		};
		UserInfo.getInfo().setOnDataChangeListener(infoChangeLi);
	}

	private UserInfoChangeListener infoChangeLi;

	final void iniData(UserInfo p) throws Exception {
		// The null check covers calls made before injection. The isRefreshing check ensures
		// onRefreshComplete runs only while a pull is in progress.
		if(scrollView!=null&&scrollView.isRefreshing()){
			scrollView.onRefreshComplete();
		}
		StringBuffer buffer = new StringBuffer();
		// Masks the middle of p.getMobile(): for "13812345678" this gives "138****5678". Anything shorter
		// than 7 characters throws, which the callers' catch absorbs.
		buffer.append(p.getMobile().substring(0,3))
				.append("****").append(p.getMobile().substring(7, p.getMobile().length()));
		
		// iv_1 is selected only when p.getRealName() is non-empty and p.getIdNo() is not "0".
		if(MoneyUtils.isNullOrEmpty(p.getRealName())||p.getIdNo().equals("0")){
			iv_1.setSelected(false);
		}else{
			iv_1.setSelected(true);
		}
		
		// iv_2 is selected whenever the mobile number is non-empty, which is a different condition
		// from the iv_1 check above.
		if(MoneyUtils.isNullOrEmpty(p.getMobile())){
			iv_2.setSelected(false);
		}else{
			iv_2.setSelected(true);
		}
		
		// isBindCard 1 marks the bank-card state; the withdraw and recharge buttons check the same
		// flag.
		if(p.getIsBindCard() == 1){
			iv_3.setSelected(true);
		}else{
			iv_3.setSelected(false);
		}
		
		// The masked mobile is written only after all three icon states are set. If the masking
		// step threw, none of these updates happen.
		tv_usernames.setText(buffer);

		// A single builder is reused for the three amounts and cleared between uses. Each amount
		// is coloured with home_red and followed by the unit text.
		SpannableStringBuilder bu = new SpannableStringBuilder();
		// Total equals balance + freeze + withdrawals; the frozen amount below adds the last two.
		bu.append( MoneyUtils.colorText(p.getBalance() + p.getFreeze() + p.getWithdrawals()+"",R.color.home_red));
		// The dp18 dimension is cast to int, so a fractional pixel size is truncated.
		bu.append(MoneyUtils.absoluteSizeText("元",(int) getResources().getDimension(R.dimen.dp18)));
		tv_all_money.setText(bu);

		bu.clear();
		bu.append( MoneyUtils.colorText(p.getBalance() + "",R.color.home_red));
		bu.append(MoneyUtils.absoluteSizeText("元",(int) getResources().getDimension(R.dimen.dp18)));
		tv_money.setText(bu);

		bu.clear();
		bu.append( MoneyUtils.colorText( (p.getFreeze() + p.getWithdrawals())+"",R.color.home_red));
		bu.append(MoneyUtils.absoluteSizeText("元",(int) getResources().getDimension(R.dimen.dp18)));
		tv_frezze.setText(bu);

		// The avatar path from the user record is appended to a fixed host string, and jindutiao2
		// is given as the placeholder.
		ImageLoader2.with(getActivity())
				.load("http://www.app-host.example" + p.getPhotoSrc())
				.placeholder(R.mipmap.jindutiao2)
				.into(icon);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_invite:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), MyInviteActivity.class));
			break;
		// rl_bankcard and iv_3 both open BankCardActivity.
		case R.id.rl_bankcard:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), BankCardActivity.class));
			break;
		case R.id.rl_user:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), SettingActivity.class));
			break;
		case R.id.home_tixian:
			
			// The bank-card flag is read from UserInfo.getInfo() at tap time, not from the value
			// last passed to iniData.
			if(UserInfo.getInfo().getIsBindCard() == 1){
				startActivity(IntentUtil.newSingleTopIntent(getActivity(), WithdrawActivity.class));
			}else{
				// The positive button opens AddNewBankCardActivity. The negative button's listener
				// does nothing.
				new AlertDialog(getActivity()).builder().setMsg("你还未添加银行卡,是否前往添加？").setTitle("").setPositiveButton("添加", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(IntentUtil.newSingleTopIntent(getActivity(), AddNewBankCardActivity.class));
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				}).show();
			}
			break;
		case R.id.home_chongzhi:
			// Same card check and dialog as withdrawal, but a bound card leads to
			// RechargeActivity.
			if(UserInfo.getInfo().getIsBindCard() == 1){
				startActivity(IntentUtil.newSingleTopIntent(getActivity(), RechargeActivity.class));
			}else{
				new AlertDialog(getActivity()).builder().setMsg("你还未添加银行卡,是否前往添加？").setTitle("").setPositiveButton("添加", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(IntentUtil.newSingleTopIntent(getActivity(), AddNewBankCardActivity.class));
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				}).show();
			}
			break;
		// iv_1 and iv_3 open their screens whatever their selected state is.
		case R.id.iv_1:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), AutonymActivity.class));
			break;
		case R.id.iv_3:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), BankCardActivity.class));
			break;
		case R.id.rl_my_investment:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), MyInvestmentActivity.class));
			break;
		case R.id.rl_trading_Record:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), TradingRecordActivity.class));
			break;
		case R.id.rl_licai:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), MoneyCheckActivity.class));
			break;
		case R.id.rl_collect:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), CollectActivity.class));
			break;
		case R.id.rl_message:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), MyMessageActivity.class));
			break;
		case R.id.rl_coupon:
			startActivity(IntentUtil.newSingleTopIntent(getActivity(), MyCouponActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The removal must pass the same instance that init registered for it to take effect.
		UserInfo.getInfo().removeDataChangeListener(infoChangeLi);
	}
}
