/*
 * Shows the user's life-payment records in a pull-to-refresh list loaded page by page through
 * PageUtil. Rows are built by an inline view provider that reuses recycled views through a
 * ViewHolder. Each row's detail link opens LifePayDetailActivity with that row's record. The title
 * bar's right text opens LifePaymentActivity and closes this list.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.entity.LifepayRecord;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_hot_act)
public class PayMentRecordActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.lv_main)
	private PullToRefreshListView pullListView;
	 private BaseListAdapter mAdapter; 
	 private ListView listView;
	 /**
	  * Backing list shared with the adapter; PageUtil fills it, and the row provider reads it by
	  * position.
	  */
	 private List<LifepayRecord> list = new ArrayList<>();
	@ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
	private TextView right_tv;
	@Override
	protected void init(DisplayMetrics metrics) {
		
		TitleBarHelper.setTitle(this, "缴费记录");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("更多缴费");
		// The inner ListView receives the adapter at the end of init; the outer pull view is the
		// one handed to PageUtil.
		listView = pullListView.getRefreshableView(); 
		mAdapter = new BaseListAdapter<LifepayRecord>(PayMentRecordActivity.this, list, 
				 new ListItemViewProvider(){  
				@Override 
				public <T> View getView(LayoutInflater inflater, List<T> list,
							final int position, View convertView, ViewGroup parent) { 
					ViewHolder holder;
					// Inflate and look up the five text views only for a new row; recycled rows
					// get their cached holder back from the view tag.
					if (convertView == null) {  
						convertView = inflater.inflate(R.layout.item_pay_record, null);  
		                holder = new ViewHolder(); 
		                holder.tv_pay_re_type=(TextView) convertView
		                		.findViewById(R.id.tv_pay_re_type);
		                holder.tv_pay_re_name=(TextView) convertView
		                		.findViewById(R.id.tv_pay_re_name);
		                holder.tv_pay_re_money=(TextView) convertView
		                		.findViewById(R.id.tv_pay_re_money);
		                holder.tv_pay_re_time=(TextView) convertView
		                		.findViewById(R.id.tv_pay_re_time);
		                holder.tv_re_detail=(TextView) convertView
		                		.findViewById(R.id.tv_re_detail);
		               
		                convertView.setTag(holder);  
		                 
            } else {  
                holder = (ViewHolder) convertView.getTag();  
            } 
					// The provider receives a generic list, so each item is cast back to
					// LifepayRecord.
					final LifepayRecord life = (LifepayRecord) list.get(position);
					if (life != null) { 
						holder.tv_pay_re_type.setText("缴费项目："+life.getExchange_name());
						// Visibility is set on both branches because a recycled row may have been
						// hidden by an earlier record with no payer name.
						if(CommonUtils.isEmpty(life.getPayment_name())){
							holder.tv_pay_re_name.setVisibility(View.GONE);
						} else {
							holder.tv_pay_re_name.setVisibility(View.VISIBLE);
							holder.tv_pay_re_name.setText("缴费人："+life.getPayment_name());
						}
						holder.tv_pay_re_money.setText("缴费金额："+life.getDeduction_money()+"元");
						// Only the date part is shown; the time of day in the record's timestamp
						// is dropped by the yyyy-MM-dd pattern.
						DateTime dateTime = new DateTime(life.getTime().getTime());
						holder.tv_pay_re_time.setText(dateTime.toDateTimeString("yyyy-MM-dd"));
						// A new listener is set on every bind so that it captures this row's
						// record rather than the one the recycled view last showed.
						holder.tv_re_detail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(IntentUtil.newIntent(PayMentRecordActivity.this, LifePayDetailActivity.class).putExtra("LifePay", life));
							}
						});
					}
					return convertView;
				}  });  
			listView.setAdapter(mAdapter); 
			PageUtil<LifepayRecord> pageUtil = new PageUtil<LifepayRecord>();
			pageUtil.setListKey("lifepaymentList");
			// Names and values are parallel arrays matched by index: OPT is 343, user_id is the
			// signed-in user and pageSize is 10 records per page.
			pageUtil.bindPagedList(pullListView, mAdapter, LifepayRecord.class, new String[] {"OPT", "user_id", "pageSize"},
					new String[] {"343", Personal.getInfo().getUserId(this), "10"});
	}
	/**
	 * Holds the five text views of one row so a recycled row skips its findViewById lookups.
	 */
	public class ViewHolder {  
		/**
		 * 缴费类型
		 */
		TextView tv_pay_re_type;
		/**
		 * 缴费姓名
		 */
		TextView tv_pay_re_name;
		/**
		 * 缴费金额
		 */
		TextView tv_pay_re_money;
		/**
		 * 缴费时间
		 */
		TextView tv_pay_re_time;
		/**
		 * 查看详情
		 */
		TextView tv_re_detail;
    }  
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.right_tv:
				startActivity(IntentUtil.newIntent(this, LifePaymentActivity.class));
				// Finishing here means going back from the payment screen does not return to this
				// list.
				finish();
			break;
			default:
			break;
		}
	}
}
