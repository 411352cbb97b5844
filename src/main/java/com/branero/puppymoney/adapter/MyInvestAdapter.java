/*
 * Binds one user investment record per row into a layout that holds two alternative panels. A
 * record with bid type 1 and zero type 1 fills the second panel (lock end date, principal, fixed
 * cashback) and hides the first. Every other record fills the first panel, which takes its status
 * icon, date, principal and earnings wording from bid type, product id, status and match status.
 * Each panel's tap opens a different record or detail screen for the investment.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BidInvestRecordActivity;
import com.branero.puppymoney.activity.InvestmentDetailActivity;
import com.branero.puppymoney.activity.ZeroDetailActivity;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.view.activity.record.MoneyBoxIncomeActivtity;

import java.util.List;

@AdapterConfig(layouts = { R.layout.my_invest_view })
public class MyInvestAdapter extends BindingAdapter {
	
	
	// Both panels live in the same layout; fields suffixed Second, plus the status and lock date
	// views, map to the _0 ids of the second panel.
	@BindView(viewId=R.id.tv_title)
	private TextView titleText;
	@BindView(viewId=R.id.tv_time)
	private TextView timeText;
	@BindView(viewId=R.id.tv_jine)
	private TextView amountText;
	@BindView(viewId=R.id.tv_shouyi)
	private TextView earningsText;
	@BindView(viewId=R.id.tv_label)
	TextView labelText ;
	@BindView(viewId=R.id.tv_tequan)
	TextView privilegeText ;
	@BindView(viewId=R.id.tv_tequan_0)
	TextView privilegeTextSecond ;
	@BindView(viewId=R.id.ll_item)
	private RelativeLayout itemLayout;
	@BindView(viewId=R.id.tv_shuxian)
	private TextView dividerView;
	@BindView(viewId=R.id.iv_invest_zero)
	private ImageView zeroIcon;
	@BindView(viewId=R.id.iv_invest_zero_0)
	private ImageView zeroIconSecond;
	@BindView(viewId=R.id.ll_item_0)
	private RelativeLayout itemLayoutSecond;
	@BindView(viewId=R.id.tv_title_0)
	private TextView titleTextSecond;
	@BindView(viewId=R.id.tv_time_0)
	private TextView timeTextSecond;
	@BindView(viewId=R.id.tv_suo_time_0)
	private TextView lockDateText;
	@BindView(viewId=R.id.tv_status_0)
	private ImageView statusIcon;
	@BindView(viewId=R.id.tv_jine_0)
	private TextView amountTextSecond;
	@BindView(viewId=R.id.tv_shouyi_0)
	private TextView earningsTextSecond;
	
	public MyInvestAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public void initView(View view, int position) {
		final FullBid bid = (FullBid) list.get(position);
		// A null entry returns before any view or listener is set, so the row keeps whatever it
		// showed before.
		if(bid==null)return;
		// Second-panel path: the _0 layout and its zero icon are shown, and the first panel and
		// its icon are hidden.
		if(bid.getBid_type()==1 && bid.getZero_type()==1){
				itemLayoutSecond.setVisibility(View.VISIBLE);
				itemLayout.setVisibility(View.GONE);
				zeroIconSecond.setVisibility(View.VISIBLE);
				zeroIcon.setVisibility(View.GONE);
				
				titleTextSecond.setText(bid.getTitle());
				privilegeTextSecond.setVisibility(View.GONE);
				// Status 2 shows the icon_jx image and status 4 the success image; any other
				// status leaves the icon unchanged.
				if(bid.getStatus()==2){
					statusIcon.setImageResource(R.mipmap.icon_jx);
				}else if(bid.getStatus()==4){
					statusIcon.setImageResource(R.mipmap.icon_sucess);
				}
				
				// In this branch zero type is already 1, so the label is shown.
				if(bid.getZero_type()==1){
					labelText.setVisibility(View.VISIBLE);
				}else {labelText.setVisibility(View.GONE);}
				long timeMillis = bid.getLockDate().getTime() ;
				
				// One builder is reused for three fields; clear and clearSpans empty both its text
				// and its styling before the next field is built.
				SpannableStringBuilder text2 = new SpannableStringBuilder();
				text2.append("锁定结束日: ");
				text2.append(MoneyUtils.colorTextFromHex(new DateTime(timeMillis).
						toDateTimeString("yyyy-MM-dd"), "#0e2642"));
				timeTextSecond.setText(text2);
				lockDateText.setText("锁定期"+bid.getLockPeriod()+"天");
				text2.clear();
				text2.clearSpans();
				text2.append("本金: ");
				text2.append(MoneyUtils.colorTextFromHex(bid.getInvest_amount() + "元", "#0e2642"));
				amountTextSecond.setText(text2);

				text2.clear();
				text2.clearSpans();
				text2.append("固定返现: ");
				// Preyield is formatted to two decimals and shown as fixed cashback in the red
				// colour.
				text2.append(MoneyUtils.colorTextFromHex(MoneyUtils.formatTwoDecimals(bid
						.getPreyield()) + "元", "#fa5f62"));
				earningsTextSecond.setText(text2);
				
				itemLayoutSecond.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the investment detail with the invest id and the title.
						context.startActivity(IntentUtil.newIntent(context, InvestmentDetailActivity.class).putExtra("id", bid.getInvest_id())
								.putExtra("title", bid.getTitle()));
					}
				});
			
		}else{
			
				itemLayoutSecond.setVisibility(View.GONE);
				itemLayout.setVisibility(View.VISIBLE);
				zeroIconSecond.setVisibility(View.GONE);
				zeroIcon.setVisibility(View.GONE);
				titleText.setText(bid.getTitle());

				if(bid.getAprPlus()>0){
					privilegeText.setVisibility(View.VISIBLE);
					privilegeText.setText("特权加息:"+bid.getAprPlus()+"%");
				}else{
					privilegeText.setVisibility(View.GONE);
				}
							
				
				// Set by the bid type branches below and then rendered as the date line.
				long timeMillis = 0L;
				if (bid.getBid_type() == 0) {//散标
					// Product 10: match status -1, 0 or 10 shows icon_jx and 11 shows the success
					// icon; the date is the lock end date.
					if(bid.getProduct_id()==10){//钱袋子
						if (bid.getMatch_status() == -1||bid.getMatch_status() == 0||bid.getMatch_status() == 10) {
							statusIcon.setImageResource(R.mipmap.icon_jx);
						} else if (bid.getMatch_status() == 11) {
							statusIcon.setImageResource(R.mipmap.icon_sucess);
						}
						timeMillis = bid.getLockDate().getTime();;
					}else{//非钱袋子
						// Other products: status 0 to 3 shows icon_mi; status 4 shows icon_jj when
						// isWillRepaySoon is true and icon_jx otherwise; status 5 shows the
						// success icon.
						if (bid.getStatus() == 0||bid.getStatus()==1||bid.getStatus()==2||bid.getStatus()==3) {
							statusIcon.setImageResource(R.mipmap.icon_mi);
						} else if (bid.getStatus() == 4) {
							if(bid.isWillRepaySoon()){
								statusIcon.setImageResource(R.mipmap.icon_jj);// 即将还款
							}else{
								statusIcon.setImageResource(R.mipmap.icon_jx);
							}
						} else if (bid.getStatus() == 5) {
							statusIcon.setImageResource(R.mipmap.icon_sucess);
						}
						
						// One day (86400000 ms) is added to the receive time, so a receive time on
						// the 9th prints as the 10th.
						timeMillis = bid.getReceive_time().getTime() + 86400000L;
					}
				
				} else if (bid.getBid_type() == 1) {//活期
					// Reaching bid type 1 here means zero type is not 1; the first panel's zero
					// icon is shown, and the date is the receive time unchanged.
					zeroIconSecond.setVisibility(View.GONE);
					zeroIcon.setVisibility(View.VISIBLE);
					if(bid.getStatus()==2){
						statusIcon.setImageResource(R.mipmap.icon_jx);
					}else if(bid.getStatus()==4){
						statusIcon.setImageResource(R.mipmap.icon_sucess);
					}
					timeMillis = bid.getReceive_time().getTime() ;
				}

				SpannableStringBuilder text ;
				text = new SpannableStringBuilder();
				// Product 10 drops the 还款日 prefix and instead appends 起可免费退出 after the date.
				if(bid.getProduct_id()!=10){
					text.append("还款日: ");
				}
				text.append(MoneyUtils.colorTextFromHex(new DateTime(timeMillis).
						toDateTimeString("yyyy-MM-dd"), "#0e2642"));
				if(bid.getProduct_id()==10){
					text.append(MoneyUtils.colorTextFromHex("起可免费退出", "#0e2642"));
				}
				timeText.setText(text);
				text.clear();
				text.clearSpans();
				text.append("本金: ");
				text.append(MoneyUtils.colorTextFromHex(bid.getInvest_amount() + "元", "#0e2642"));
				amountText.setText(text);
				text.clear();
				text.clearSpans();
				// Products 6 and 7 label preyield as reference total earnings, or as actual
				// earnings at status 5. Product 10 shows sumEarnings as accumulated earnings.
				// Other products label preyield as reference earnings, or as actual earnings at
				// status 5.
				if(bid.getProduct_id()==6||bid.getProduct_id()==7){
					if(bid.getStatus()==5){
						text.append("实际收益: ");
					}else{
						text.append("参考总收益: ");
					}
					text.append(MoneyUtils.colorTextFromHex(MoneyUtils.formatTwoDecimals(bid
							.getPreyield()) + "元", "#fa5f62"));
				}else if(bid.getProduct_id()==10){
					text.append("累计收益: ");
					text.append(MoneyUtils.colorTextFromHex(MoneyUtils.formatTwoDecimals(bid
							.getSumEarnings()) + "元", "#fa5f62"));
				}else{
					if(bid.getStatus()==5){
						text.append("实际收益: ");
					}else{
						text.append("参考收益: ");
					}
					text.append(MoneyUtils.colorTextFromHex(MoneyUtils.formatTwoDecimals(bid
							.getPreyield()) + "元", "#fa5f62"));
				}
				
				earningsText.setText(text);
				
				
				
				itemLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Product 10 opens MoneyBoxIncomeActivtity with the invest id as a string.
						// Otherwise bid type 1 opens the zero record screen and bid type 0 the bid
						// invest record screen, and any other bid type starts nothing.
						if(bid.getProduct_id()==10){//跳转钱袋子
							context.startActivity(IntentUtil.newIntent(context, MoneyBoxIncomeActivtity.class)
									.putExtra("investId", String.valueOf(bid.getInvest_id())));
						}else{
							if(bid.getBid_type()==1){//活期
								ZeroDetailActivity.toZeroRecordActivity(getContext(),String.valueOf(bid.getInvest_id()));
							}else if(bid.getBid_type()==0){//散标
								BidInvestRecordActivity.toBidInvestRecordActivity(getContext(),String.valueOf(bid.getInvest_id()));
							}
						}
						
						
					}
				});
		}
	}
}
