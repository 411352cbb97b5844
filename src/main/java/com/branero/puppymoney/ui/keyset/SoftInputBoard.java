/*
 * Numeric on-screen keypad that inflates its own layout and registers itself as the click listener
 * for every key, turning each press into one string token passed to the inherited callBackData.
 * Digit keys send their digit. The three zero-row keys send whatever text they currently show,
 * which initType can switch to a decimal-point layout. The command keys send "delete", "clear",
 * "finish" or "max". A message line above the keys can hold highlighted coupon text via setMsg and
 * is shown or hidden with hidnMsg. findViewsForResource must run before the other methods, since
 * they use the views it stores.
 */
package com.branero.puppymoney.ui.keyset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.mode.bean.ReturnInfo;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.util.CommonUtils;

/**
 * 数字软键盘
 */
public class SoftInputBoard extends BaseInputBoard {
	
	/**
	 * The three zero-row keys are kept as fields because initType rewrites their labels and
	 * onClick reads those labels back.
	 */
	TextView tv_msg,tv000,tv0000,tv0;

	public SoftInputBoard(Context context) {
		super(context);
	}
	
	public SoftInputBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftInputBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	int type =0;

	@Override
	protected void findViewsForResource(Context context) {
		// The layout is inflated without a parent into the inherited view field, and every lookup
		// below searches it.
		view = LayoutInflater.from(context).inflate(R.layout.soft_view, null);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_max = (TextView) view.findViewById(R.id.tv_max);

		tv000 = (TextView) view.findViewById(R.id.tv000);
		tv0000= (TextView) view.findViewById(R.id.tv0000);
		tv0= (TextView) view.findViewById(R.id.tv0);

		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView tv4 = (TextView) view.findViewById(R.id.tv4);
		TextView tv5 = (TextView) view.findViewById(R.id.tv5);
		TextView tv6 = (TextView) view.findViewById(R.id.tv6);
		TextView tv7 = (TextView) view.findViewById(R.id.tv7);
		TextView tv8 = (TextView) view.findViewById(R.id.tv8);
		TextView tv9 = (TextView) view.findViewById(R.id.tv9);
		tv_msg= (TextView) view.findViewById(R.id.tv_msg);
		RelativeLayout iv_delete = (RelativeLayout) view.findViewById(R.id.iv_delete);

		tv_clear.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		tv_max.setOnClickListener(this);
		
		iv_delete.setClickable(true);
		tv000.setOnClickListener(this);
		tv0000.setOnClickListener(this);
		tv0.setOnClickListener(this);

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		tv9.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		// Only the delete key also listens for long presses, which onLongClick reports as
		// "xdelete".
		iv_delete.setOnLongClickListener(this);
	}

	public void setMsg(String str,YouHuiBean youhui){
		// The minimum amount is turned into a string by concatenation so that both it and the
		// coupon text are passed as keywords to highlight within str.
		CommonUtils.highlightKeywords(tv_msg,str,new String[]{youhui.needMinInvestAmount+"", youhui.needMinCouponStr});
	}

	public void setMsg(ReturnInfo info){
		// A type name containing 加息 gets a percent unit, and any other type gets 元; for example,
		// typename "T" with value 5 gives "自动为您匹配最优用券:T5%" with "T" and "5%" highlighted.
		if(info.typename.contains("加息")){
			String str="自动为您匹配最优用券:"+info.typename+info.value+"%";
			CommonUtils.highlightKeywords(tv_msg,str,new String[]{info.typename,info.value+"%"});
		}else{
			String str="自动为您匹配最优用券:"+info.typename+info.value+"元";
			CommonUtils.highlightKeywords(tv_msg,str,new String[]{info.typename,info.value+"元"});
		}
	}

	/**
	 * 非 0 时切换为带小数点的数字键
	 * @param type 键盘类型
	 */
	public void initType(int type){
		// Type 0 leaves the layout's labels as they are, so calling initType(0) after a non-zero
		// call does not restore them.
		if(type!=0){
			tv0.setText(".");
			tv000.setText("0");
			tv0000.setText("000");
		}
	}

	@Override
	public void onClick(View v) {
		// An id matching none of the branches passes this empty string to callBackData.
		String data="";
		int id = v.getId();
		if (id== R.id.tv000) {
			// The token comes from the key's current label, so after initType(1) this key sends
			// "0" instead of its layout text.
			data=tv000.getText().toString();
		} else if (id== R.id.tv0000) {
			data=tv0000.getText().toString();
		} else if (id== R.id.tv0) {
			data=tv0.getText().toString();
		} else if (id== R.id.tv1) {
			data="1";
		} else if (id== R.id.tv2) {
			data="2";
		} else if (id== R.id.tv3) {
			data="3";
		} else if (id== R.id.tv4) {
			data="4";
		} else if (id== R.id.tv5) {
			data="5";
		} else if (id== R.id.tv6) {
			data="6";
		} else if (id== R.id.tv7) {
			data="7";
		} else if (id== R.id.tv8) {
			data="8";
		} else if (id== R.id.tv9) {
			data="9";
		} else if (id== R.id.iv_delete) {
			data="delete";
		} else if (id== R.id.tv_clear) {
			data="clear";
		} else if (id== R.id.tv_sure) {
			data="finish";
		} else if (id== R.id.tv_max) {
			data="max";
		}
		callBackData(data);
	}

	@Override
	public boolean onLongClick(View v) {
		callBackData("xdelete");
		// Returning false leaves the long press unconsumed, so Android may also deliver the normal
		// click on release.
		return false;
	}

	public void hidnMsg(boolean isHint){
			// True makes the message line visible, and false removes it from the layout with GONE.
			if(isHint){
				tv_msg.setVisibility(View.VISIBLE);
			}else{
				tv_msg.setVisibility(View.GONE);
		}
	}
}
