/*
 * Binds each QmoneyBean in the inherited list into one item_qmoney row. The row shows the title,
 * the base rate as a large number with a smaller percent sign, the combined extra rate, and the
 * minimum amount. A divider is shown or hidden depending on the neighbouring item. Clicking the
 * welfare link opens a NoticeToast popup with that row's three rates.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.entity.QmoneyBean;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_qmoney)
public class QMoneyAdapter extends BindingAdapter {

	@BindView(viewId = R.id.line)
	View line;
	@BindView(viewId = R.id.iv_icon)
	ImageView iv_icon;
	@BindView(viewId = R.id.iv_jiaxi)
	ImageView iv_jiaxi;
	@BindView(viewId = R.id.tv_title)
	TextView tv_title;
	@BindView(viewId = R.id.tv_fuli)
	LinearLayout tv_fuli;
	@BindView(viewId = R.id.tv_interest)
	TextView tv_interest;
	@BindView(viewId = R.id.tv_jiaxi)
	TextView tv_jiaxi;
	@BindView(viewId = R.id.tv_money)
	TextView tv_money;
	@BindView(viewId = R.id.ll_jiaxi)
	LinearLayout ll_jiaxi;

    /**
     * Created once in the constructor and shared by every row's click listener.
     */
    NoticeToast noticeToast;
	public QMoneyAdapter(Context context, List list) {
		super(context, list);
		noticeToast = new NoticeToast(context);
	}

	@Override
	public void initView(final View view, int position) {
		
		// Hides the divider under the last row, and under any row whose next item is null.
		// Otherwise the divider shows. For example, with size 3, position 2 hits the equality
		// branch and becomes GONE. Position 1 with a null item at index 2 is also GONE.
		if(list.size() - 1 > position){
			QmoneyBean isLast = (QmoneyBean) list.get(position+1);
			if(isLast == null)
				line.setVisibility(View.GONE);
			else
				line.setVisibility(View.VISIBLE);
		}else if(list.size() - 1 == position)
			line.setVisibility(View.GONE);
		else
		    line.setVisibility(View.VISIBLE);
		
		final QmoneyBean bean = (QmoneyBean) list.get(position);
		tv_title.setText(bean.getTitle());
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Mixes two text sizes in one span. For example, apr 8.5 is rendered as "8.5" at dp35,
		// followed by "%" at dp18.
		builder.append(MoneyUtils.absoluteSizeText(bean.getApr() + "" , (int) context.getResources().getDimension(R.dimen.dp35)));
		builder.append(MoneyUtils.absoluteSizeText("%", (int) context.getResources().getDimension(R.dimen.dp18)));
		tv_interest.setText(builder);
		// INVISIBLE rather than GONE keeps the link's and badge's space, so rows with and without
		// an extra rate line up.
		if (bean.getAddApr() > 0) {
			tv_fuli.setVisibility(View.VISIBLE);
			iv_jiaxi.setVisibility(View.VISIBLE);
		} else {
			tv_fuli.setVisibility(View.INVISIBLE);
			iv_jiaxi.setVisibility(View.INVISIBLE);
		}
		// The shown extra rate is addApr plus vipApr, rounded to two decimals, even when the link
		// itself is invisible.
		tv_jiaxi.setText(MoneyUtils.roundToDecimals((bean.getAddApr() + bean.getVipApr()) , 2) + "%");
		tv_money.setText(CommonUtils.buildThreePartSpan(bean.getMinAmount(), "元", "", "#555555", "#666666", "", 1.3f, 0.9f, 1f));

		//福利提示
		tv_fuli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view1) {
				// Uses the final bean captured for this position, so each popup shows its own
				// row's rates.
				noticeToast.showWindow(view1,3,bean.getApr(),bean.getAddApr(),bean.getVipApr());

			}
		});


	}

}
