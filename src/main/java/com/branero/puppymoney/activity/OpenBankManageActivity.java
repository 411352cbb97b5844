/*
 * Runs a three-step bank account opening flow: a card-binding fragment, a bank-password fragment
 * and a deal-signing fragment sit in one pager, with a matching progress image above it. The
 * starting step comes from the "bankState" extra, read once in init. Later steps are driven by
 * local broadcasts, which the receiver registered in init handles until onDestroy unregisters it.
 * Both the title back button and the hardware back key send the main screen a broadcast with tab 4
 * before finishing.
 */
package com.branero.puppymoney.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.FragmentTabAdapter;
import com.branero.puppymoney.fragments.BankPassFragment;
import com.branero.puppymoney.fragments.BindCardFragment;
import com.branero.puppymoney.fragments.SignDealFragment;
import com.branero.puppymoney.ui.CustomViewPager;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;

@ViewInjector.ContentView(layoutId = R.layout.activity_open_bank)
public class OpenBankManageActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.iv_open_state)
	private ImageView iv_open_state;
	@ViewInjector.BindView(viewId = R.id.viewPager)
	private CustomViewPager viewPager;
	private ArrayList<Fragment> list = new ArrayList<>();
	private FragmentTabAdapter adapter;
	/**
	 * Zero-based step index, 0 when the "bankState" extra is absent; values other than 0, 1 or 2
	 * skip both the image and setCurrentItem calls in init.
	 */
	private int state;
	@Override
	protected void baseInit() {
		super.baseInit();
		TitleBarHelper.setTitle(this, "开通银行存管账户");
	}

	@Override
	protected void init(DisplayMetrics metrics) {
		if(getIntent().hasExtra("bankState")){
			state = getIntent().getIntExtra("bankState", 0);
		}
		TitleBarHelper.setBackButton(this, true, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks the main screen, through a local broadcast, to show tab 4 before this
				// screen closes; onKeyDown repeats this for the hardware back key.
				LocalBroadcastManager.getInstance(OpenBankManageActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
				finish();
			}
		});
		viewPager.setScanScroll(false);	
		// Insertion order fixes the page index of each step (0 bind card, 1 password, 2 sign),
		// which both the state switch and the receiver depend on.
		list.add(new BindCardFragment());
		list.add(new BankPassFragment());
		list.add(new SignDealFragment());
		adapter = new FragmentTabAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		// With only three pages, a limit of 3 covers every other page from any position, so no
		// step's fragment falls outside the kept range.
		viewPager.setOffscreenPageLimit(3);
		if(state ==0){
			iv_open_state.setImageResource(R.mipmap.open_img_1);
			viewPager.setCurrentItem(0);
		}else if(state ==1){
			iv_open_state.setImageResource(R.mipmap.open_img_2);
			viewPager.setCurrentItem(1);
		}else if(state ==2){
			iv_open_state.setImageResource(R.mipmap.open_img_3);
			viewPager.setCurrentItem(2);
		}
		IntentFilter filter = new IntentFilter("PuppyMoney.OpenBankManageActivity");
		// Registered here and released in onDestroy; broadcasts sent before init runs are not
		// seen.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	@Override
	public void onClick(View view) {

	}
	/**
	 * The "page" extra is one-based, unlike the state field: page 3 selects index 2 and the third
	 * image. A missing extra yields 0, which matches no case and changes nothing. The local
	 * variable shadows the field, so the field keeps its start value.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state=intent.getIntExtra("page", 0);
			switch (state) {
				case 1:
					viewPager.setCurrentItem(0);
					iv_open_state.setImageResource(R.mipmap.open_img_1);
					break;
				case 2:
					viewPager.setCurrentItem(1);
					iv_open_state.setImageResource(R.mipmap.open_img_2);
					break;
				case 3:
					viewPager.setCurrentItem(2);
					iv_open_state.setImageResource(R.mipmap.open_img_3);
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key is handled; returning true consumes it so the
		// default back handling does not also run.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			LocalBroadcastManager.getInstance(OpenBankManageActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

		@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
