/*
 * Shows a paged, pull-to-refresh list of the investment records for one bid, whose id comes from
 * the "bid" intent extra. baseInit sets the title and hides the header row. init builds an adapter
 * over the shared list whose view provider fills each row with name, amount and time, and hands
 * the list view, adapter, item class and request parameters to PageUtil.bindPagedList.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_investment_record_list)
public class InvestmentRecordListActivity extends BaseActivity {

	@ViewInjector.BindView(viewId = R.id.lv_main)
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	@ViewInjector.BindView(viewId = R.id.tv_invest_name)
	private TextView tv_invest_name;
	@ViewInjector.BindView(viewId = R.id.tv_invest_name2)
	private TextView tv_invest_name2;
	@ViewInjector.BindView(viewId = R.id.tv_invest_name3)
	private TextView tv_invest_name3;
	@ViewInjector.BindView(viewId = R.id.tv_invest_money)
	private TextView tv_invest_money;
	@ViewInjector.BindView(viewId = R.id.tv_invest_money2)
	private TextView tv_invest_money2;
	@ViewInjector.BindView(viewId = R.id.tv_invest_money3)
	private TextView tv_invest_money3;
	@ViewInjector.BindView(viewId = R.id.ll_invest_title)
	private LinearLayout ll_invest_title;
	/**
	 * The backing list given to the adapter, which reads each row from it by position.
	 */
	private List<BidInvestmentRecordInfo> list = new ArrayList<>();

	@Override
	protected void baseInit() {
		// Unlike the result screen, this override keeps the base class's setup by calling super
		// first.
		super.baseInit();
		TitleBarHelper.setTitle(this, "投资记录");
		ll_invest_title.setVisibility(View.GONE);
	}

	@Override
	protected void init(DisplayMetrics metrics) {
		listView = pullToRefreshListView.getRefreshableView();        //listview对象
		BaseListAdapter<BidInvestmentRecordInfo> adapter = new BaseListAdapter<BidInvestmentRecordInfo>(this,list,new ListItemViewProvider(){
					@Override
					public <T> View getView( LayoutInflater inflater, List<T> list, int position, View convertView,
					                        ViewGroup parent) {
						ViewHolder viewHolder;
						// Rows are inflated once and later reused, with the ViewHolder stored in
						// the tag so each reuse skips the findViewById lookups.
						if (convertView==null){
							convertView = inflater.inflate(R.layout.item_investment_list,null);
							viewHolder = new ViewHolder();
							viewHolder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
							viewHolder.date = (TextView) convertView.findViewById(R.id.date);
							viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
							convertView.setTag(viewHolder);
						}else{
							viewHolder = (ViewHolder) convertView.getTag();
						}
						// The cast is needed because the provider's getView is generic in T while
						// the items here are always BidInvestmentRecordInfo.
						BidInvestmentRecordInfo bean = (BidInvestmentRecordInfo) list.get(position);
						// A null item leaves a reused row showing the texts from its previous use.
						if (bean!=null){
							viewHolder.cellphone.setText(bean.name);
							// The amount is shown as its text followed by "元", with no formatting.
							viewHolder.amount.setText(bean.invest_amount+"元");
							viewHolder.date.setText(new DateTime(bean.time.getTime()).toHmsString());
						}
						return convertView;
					}
				});
		listView.setAdapter(adapter);
		// Paging, the request and refresh go through PageUtil: OPT "12" and borrowId set to the
		// "bid" extra, with records typed as BidInvestmentRecordInfo.
		new PageUtil<BidInvestmentRecordInfo>().bindPagedList(pullToRefreshListView, adapter,BidInvestmentRecordInfo.class,new String[]{"OPT", "borrowId"},
				new String[]{"12", getIntent().getStringExtra("bid")});
	}

	@Override
	public void onClick(View v) {

	}
	
	private static class ViewHolder {
		private TextView cellphone;
				private TextView date;
		private TextView amount;
	}
	
	/**
	 * The adapter reads these private fields directly, which Java allows because the class is
	 * nested in this activity.
	 */
	class BidInvestmentRecordInfo {
		private String name;
		private String invest_amount;
		private TimeInfo time;
	}
		
	
}
