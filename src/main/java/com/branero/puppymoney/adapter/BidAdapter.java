/*
 * Binds each bid in the list into one of four row layouts and sends taps to the bid detail screen.
 * getItemViewType picks the layout from the row position and the product id, and initView branches
 * on that type to fill the annotated view fields. It calls bindRate and bindDays to build
 * mixed-size spannable text for the rate and the day count. A view exists only in the layouts
 * listed in its field's types, so each branch touches just the fields its layout has. The title,
 * the coupon tip and the remaining/total amount line are filled at the end for every view type.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.BidInfo;
import com.branero.puppymoney.ui.CircularSeekBar;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import java.util.List;

/**
 * 标 适配器
 *
 */
@AdapterConfig(layouts = { R.layout.item_taels_sp, R.layout.item_taels_qqz, R.layout.item_taels_hot_sp,
R.layout.item_taels_hot_qqz}, viewTypeCount =4)
public class BidAdapter extends BindingAdapter {

	// The types array lists the view types whose layouts contain this view; a branch for any other
	// type must not touch the field.
	@BindView(viewId = R.id.tv_title, types = { 0, 1, 2, 3 })
	private TextView titleText;
	@BindView(viewId = R.id.tv_interest, types = { 0, 1, 2, 3 })
	private TextView interestText;
	@BindView(viewId = R.id.ll_content, types = { 0, 1, 2, 3 })
	private LinearLayout contentLayout;
	@BindView(viewId = R.id.tv_day, types = { 0, 1, 2, 3 })
	private TextView dayText;
	@BindView(viewId = R.id.tv_kyq_tip, types = { 0, 1, 2, 3 })
	private TextView kyqTipText;
	// Only the single-rate layouts, types 0 and 2, have this tip, so only those branches set it.
	@BindView(viewId = R.id.tv_yb_tip, types = { 0, 2 })
	private TextView ybTipText;
    // Present only in the range-rate layouts, types 1 and 3; bindRate with type 1 is the only code
    // that writes it.
    @BindView(viewId = R.id.tv_jx_tip, types = { 1, 3 })
    private TextView jxTipText;
    @BindView(viewId = R.id.tv_sh_tip, types = { 1, 3 })
    private TextView shTipText;
	@BindView(viewId = R.id.tv_qitou, types = { 0, 1, 2, 3 })
	private TextView minInvestText;
	@BindView(viewId = R.id.tv_yue, types = { 0, 1, 2, 3 })
	private TextView balanceText;
	// The circular progress exists only in rows after the first (types 0 and 1).
	@BindView(viewId = R.id.seekbar, types = { 0, 1 })
	private CircularSeekBar progressBar;
	// Only the first-row layouts (types 2 and 3) have this button, and there it takes the tap
	// instead of the whole row.
	@BindView(viewId = R.id.logout, types = { 2, 3 })
	private RippleButtomLayout actionLayout;

	public BidAdapter(Context context, List<BidInfo> tasks) {
		super(context, tasks);
	}

	@Override
	public void initView(View view, int position) {
		final BidInfo bid = (BidInfo) list.get(position);
		String bidStatus = bid.getStatus();
		
		
		// Type 0 is a single-rate bid in any row after the first; tapping the whole row opens the
		// detail screen with the bid id.
		if (getItemViewType(position) == 0) {// 散标

			bindRate(bid,interestText,0);
			bindDays(dayText, bid.getPeriod(),0);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(
							IntentUtil.newIntent(context, BidDetailActivity.class)
								.putExtra("bidId", bid.getEntityId())
						);
				}
			});
			minInvestText.setText("起投金额:" + bid.getNum() + "元");
			// The extras area shows when isBidAbout is 1, or else when any of the three is_ flags
			// is set; otherwise it is hidden.
			contentLayout.setVisibility(View.VISIBLE);
			if(bid.getIsBidAbout()==1){
				ybTipText.setVisibility(View.VISIBLE);
			} else {
				contentLayout.setVisibility(View.GONE);
				if(bid.is_diyongjuan() || bid.is_jiaxijuan() || bid.is_hongbao() ){
					contentLayout.setVisibility(View.VISIBLE);
				}
				ybTipText.setVisibility(View.GONE);
			}

			// The loan schedule is cast to int, so a value such as 87.6 is drawn as 87.
			progressBar.setProgress((int) bid.getLoan_schedule());

			// Status 1 or 2 shows "投资" and status 4 shows "计息中". Other statuses clear the
			// label.
			if ("1".equals(bidStatus) || "2".equals(bidStatus)) {
				progressBar.setText("投资");
				

				} else if ("4".equals(bidStatus)) {
					progressBar.setText("计息中");
				} else {
					progressBar.setText("");
				}

		} else if (getItemViewType(position) == 1) {// 钱qianzhuan

			// Type 1 is a range-rate product (id 6 or 7) after the first row: the min-invest text
			// shows the term in days, while the large day figure shows the lock period.
			bindRate(bid,interestText,1);
			minInvestText.setText("投资期限:"+bid.getPeriod()+"天");
			bindDays(dayText, bid.getLockPeriod()+"",1);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type extra parses the product id, which for this view type is "6" or
					// "7", so Integer.valueOf yields 6 or 7.
					context.startActivity(
							IntentUtil.newIntent(context, BidDetailActivity.class)
									.putExtra("bidId", bid.getEntityId()).putExtra("type",
									Integer.valueOf(bid.getProduct_id()))
					);
				}
			});

			progressBar.setProgress((int) bid.getLoan_schedule());
			if ("1".equals(bidStatus) || "2".equals(bidStatus)) {
				progressBar.setText("投资");
				

				} else if ("4".equals(bidStatus)) {
					progressBar.setText("计息中");

				}
		}else if (getItemViewType(position) == 2) {// 首项散标

			// Type 2 is the first row with a single rate: it uses the same rate, day and extras
			// logic as type 0, but it has no progress ring and only the action button opens the
			// detail screen.
			bindRate(bid,interestText,0);
			bindDays(dayText, bid.getPeriod(),0);
			minInvestText.setText("起投金额:" + bid.getNum() + "元");
			contentLayout.setVisibility(View.VISIBLE);
			if(bid.getIsBidAbout()==1){
				ybTipText.setVisibility(View.VISIBLE);
			} else {
				contentLayout.setVisibility(View.GONE);
				if(bid.is_diyongjuan() || bid.is_jiaxijuan() || bid.is_hongbao() ){
					contentLayout.setVisibility(View.VISIBLE);
				}
				ybTipText.setVisibility(View.GONE);
			}

				actionLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(
								IntentUtil.newIntent(context, BidDetailActivity.class)
										.putExtra("bidId", bid.getEntityId())
						);
					}
				});


		}else if (getItemViewType(position) == 3) {// 首项钱qianzhuan

			// Type 3 is a first-row range-rate product; it matches type 1's text and detail
			// extras, with the tap on the action button.
			bindRate(bid,interestText,1);
			bindDays(dayText, bid.getLockPeriod()+"",1);
			minInvestText.setText("投资期限:"+bid.getPeriod()+"天");
			actionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(
							IntentUtil.newIntent(context, BidDetailActivity.class)
									.putExtra("bidId", bid.getEntityId()).putExtra("type",
									Integer.valueOf(bid.getProduct_id()))
					);
				}
			});


		}

		if ((int) bid.getLoan_schedule() == 100) {// 进度满100时隐藏
			if (getItemViewType(position) == 0) {
				kyqTipText.setVisibility(View.GONE);
			}
		} else {
			if (getItemViewType(position) == 0) {
				kyqTipText.setVisibility(View.VISIBLE);
			}
		}
        // For every view type, the coupon tip's final visibility comes from the three is_ flags,
        // after the schedule check above has run.
        if(bid.is_diyongjuan() || bid.is_jiaxijuan() || bid.is_hongbao() ){
            kyqTipText.setVisibility(View.VISIBLE);
        }else{
            kyqTipText.setVisibility(View.GONE);
        }
		
		titleText.setText(bid.getTitle());

		// The remaining amount is total minus invested: amount 100000 with 40000 invested gives
		// 60000 beside the 100000 total, and both are passed through formatWithUnits.
		balanceText.setText("可投" + MoneyUtils.formatWithUnits(bid.getAmount() - bid.getHas_invested_amount())
				+"/总额"+ MoneyUtils.formatWithUnits(bid.getAmount()));

	}

    /**
     * 绑定收益率
     *
     * @param type
     *            0 单一收益率 | 1 收益率区间
     *
     */
    private void bindRate (BidInfo info ,TextView interestText ,int type) {
        // For type 0 the large figure is apr minus addapr, rounded to 3 places, so apr 10 with
        // addapr 2 shows 8% followed by +2%. With no positive addapr only the first figure and its
        // % appear. Figures use dp28 and each % uses dp18.
        SpannableStringBuilder text =new SpannableStringBuilder() ;
        if (type == 0) {
			if (info.getAddapr() > 0 ){
				
				text.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr() 
						- info.getAddapr(), 3)) , (int) context.getResources().getDimension(R.dimen.dp28))) ;
				text.append(MoneyUtils.absoluteSizeText("%" , (int) context.getResources().getDimension(R.dimen.dp18))) ;
				
				text.append("+") ;
				
				text.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getAddapr(), 3)), (int) context.getResources().getDimension(R.dimen.dp28))) ;
				text.append(MoneyUtils.absoluteSizeText("%" , (int) context.getResources().getDimension(R.dimen.dp18))) ;
			} else {
				
				text.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr() 
						- info.getAddapr(), 3)) , (int) context.getResources().getDimension(R.dimen.dp28))) ;
				text.append(MoneyUtils.absoluteSizeText("%" , (int) context.getResources().getDimension(R.dimen.dp18))) ;
			}
		
		} else {
            // Type 1 moves any extra rate into the separate jx tip and renders base~top, e.g. 6
            // and 9 give 6%~9%, with the figures at dp21 and each % at dp15.
            if (info.getAddapr() > 0 ){
                jxTipText.setVisibility(View.VISIBLE);
                jxTipText.setText("加息"+info.getAddapr()+"%");
            } else {
                jxTipText.setVisibility(View.GONE);
            }

			text.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getBaseApr(), 3)), (int) context.getResources().getDimension(R.dimen.dp21))) ;
			text.append(MoneyUtils.absoluteSizeText("%" , (int) context.getResources().getDimension(R.dimen.dp15))) ;
			text.append("~") ;
			text.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getTopApr(), 3)), (int) context.getResources().getDimension(R.dimen.dp21))) ;
			text.append(MoneyUtils.absoluteSizeText("%" , (int) context.getResources().getDimension(R.dimen.dp15))) ;
		}

        interestText.setText(text);

    }

    /**
     * 绑定天数显示
     *
     * @param dayLabelText
     *            天数文字
     * @param day
     *            天数
     * @param type
     *            0 与 1 使用不同字号
     *
     */
    private void bindDays (TextView dayLabelText , String day , int type) {
		// Type 0 draws the day string at dp30 with 天 at dp18, and type 1 uses dp26 and dp20; the
		// string is appended exactly as passed in.
		SpannableStringBuilder text = new SpannableStringBuilder() ;
		if (type ==0 ){
			text.append(MoneyUtils.absoluteSizeText(day , (int) context.getResources().getDimension(R.dimen.dp30))) ;
			text.append(MoneyUtils.absoluteSizeText("天" , (int) context.getResources().getDimension(R.dimen.dp18))) ;
			dayLabelText.setText(text);
		}else {
			text.append(MoneyUtils.absoluteSizeText(day , (int) context.getResources().getDimension(R.dimen.dp26))) ;
			text.append(MoneyUtils.absoluteSizeText("天" , (int) context.getResources().getDimension(R.dimen.dp20))) ;
			dayLabelText.setText(text);
		}
    }


	@Override
	public int getItemViewType(int position) {
		BidInfo task = (BidInfo) list.get(position);
		String bidType = task.getProduct_id();
		// Product ids "6" and "7" choose the range layout, and position 0 adds 2 to pick the
		// first-row variant: product "7" at position 0 gives 3, and product "1" at position 5
		// gives 0.
		return  position == 0 ?(bidType.equals("6")||bidType.equals("7")?3:2):(bidType.equals("6")||bidType.equals("7") ?1:0);
	}

	@Override
	public void onClick(View v) {

	}

}
