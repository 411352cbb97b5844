/*
 * Binds a mixed list of investment products to list rows, using one of five row layouts chosen per
 * item. getItemViewType maps each item to a view type, where null marks the end row and product
 * ids 10, 6 or 7, and 5 pick special layouts. initView then fills the annotated fields for that
 * row through helpers for rate, term, tags, minimum amount and money-box totals. Every helper uses
 * the same grey-out rule: product 10 greys when nothing is left to invest, and any other product
 * greys once its schedule reaches 100.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.mode.bean.NewBidInfo;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.MoneyUtils;

import java.util.List;

/**
 * viewTypeCount of 5 matches the five values 0 to 4 that getItemViewType returns, and the null end
 * row (4) is the last layout listed.
 */
@AdapterConfig(layouts = {R.layout.item_money_s,R.layout.item_money_z,R.layout.item_money_x,R.layout.item_money_box,R.layout.item_end}, viewTypeCount = 5)
public class MoneyAdapter extends BindingAdapter<NewBidInfo> {
    // The toast is built here, once per adapter, because the rate click listeners set up in
    // setAprFont reuse it for every row.
    public MoneyAdapter(Context context, List<NewBidInfo> list) {
        super(context, list);
        noticeToast = new NoticeToast(context);
    }

    // Each field carries its view id and the view types it is annotated for. The code below reads
    // a field only under the view types in its annotation, so a new use must keep to that list.
    @BindView(viewId = R.id.tv_title , types = {0,1,2,3})
    private TextView tv_title;
    @BindView(viewId = R.id.tv_interest , types = {0,1,2,3})
    private TextView tv_interest;
    @BindView(viewId = R.id.tv_rule , types = {0,1,2,3})
    TextView tv_rule;
    @BindView(viewId = R.id.tv_invest_amount , types = {0,1,2,3})
    TextView tv_invest_amount;
    @BindView(viewId = R.id.tv_day , types = {0,1,2,3})
    private TextView tv_day;
    // Not annotated for view type 3, so the money-box row never calls setMoneyFont.
    @BindView(viewId = R.id.tv_money , types = {0,1,2})
    private TextView tv_money;
    @BindView(viewId = R.id.tv_progress , types = {0,1,2,3})
    TextView tv_progress;
    @BindView(viewId = R.id.tv_nianhua , types = {0,1,2,3})
    TextView tv_nianhua;
    @BindView(viewId = R.id.iv_finish,types = {0,1,2,3})
    ImageView iv_finish;
    @BindView(viewId = R.id.pb_money,types = {0,1,2})
    ProgressBar pb_money;
    // Shared by the rate helper for view types 0 and 3, and hidden directly for view type 1.
    @BindView(viewId = R.id.tv_fuli,types = {0,1,3})
    private LinearLayout tv_fuli;
    @BindView(viewId = R.id.tv_add,types = {0,1,3})
    private TextView tv_add;
    @BindView(viewId = R.id.tv_jiaxi,types = {0,1,3})
    private TextView tv_jiaxi;
    @BindView(viewId = R.id.ll_jiaxi,types = {0,1,3})
    private LinearLayout ll_jiaxi;
    @BindView(viewId = R.id.iv_jiaxi,types = {0,1,3})
    private ImageView iv_jiaxi;

    // These money-box fields exist only for view type 3 and are filled by setLoan.
    @BindView(viewId = R.id.tv_box_num,types = 3)
    private TextView tv_box_num;
    @BindView(viewId = R.id.tv_box_money,types = 3)
    private TextView tv_box_money;
    @BindView(viewId = R.id.tv_box_time,types = 3)
    private TextView tv_box_time;
    @BindView(viewId = R.id.tv_box_long_time,types = 3)
    private TextView tv_box_long_time;
    @BindView(viewId = R.id.tv_box_buy,types = 3)
    private TextView tv_box_buy;

    // Only view type 2 (product 5) swaps this image between grey and normal.
    @BindView(viewId = R.id.iv_x,types = 2)
    ImageView iv_x;
    @BindView(viewId = R.id.iv_icon,types = {0,1,2,3})
    ImageView iv_icon;
    @BindView(viewId = R.id.ll_tag,types = {0,1,3})
    LinearLayout ll_tag;
    // The divider is handled only for view types 0 to 2, so the money-box and end rows keep
    // whatever their layout gives them.
    @BindView(viewId = R.id.line ,types = {0,1,2,3})
    View line;
    public void initPopuWindow(){
    }
    // Created in the constructor, and read later by the click listeners on the rate badge.
    NoticeToast noticeToast;
    @Override
    public void initView(View convertView, int position) {
        // Hides the divider when the next item is null, meaning the end row follows, or when this
        // is the last row. For example, with items [A, B, null], position 1 sees null next and
        // hides its line, while position 0 keeps it.
        if (getItemViewType(position)==0||getItemViewType(position)==1||getItemViewType(position)==2) {
            if (list.size() - 1 > position) {
                NewBidInfo info3 = (NewBidInfo) list.get(position + 1);
                if (info3==null){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            } else if (list.size() - 1 == position) {
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
        }
        // A null item is the end row (type 4), and it gets no binding at all.
        final NewBidInfo info = list.get(position);
        if (info != null) {
            // Type 0 is any product other than 5, 6, 7 or 10. Its rate is shown as apr minus
            // addapr, its term uses period, and product 11 gets its own icon pair.
            if (getItemViewType(position)==0){
                setAprFont(info,tv_interest,0);
                setDayFont(tv_day,info,0);
                setTags(info,ll_tag);
                if (info.getProduct_id() == 11) {
                    if (info.getLoan_schedule() >= 100){
                        iv_icon.setImageResource(R.mipmap.icon_jeb_gray);
                    }else {
                        iv_icon.setImageResource(R.mipmap.icon_jeb);
                    }
                }else {
                    if (info.getLoan_schedule() >= 100){
                        iv_icon.setImageResource(R.mipmap.icon_sp_gray);
                    }else {
                        iv_icon.setImageResource(R.mipmap.icon_sp);
                    }
                }
                tv_nianhua.setText("往期年化");
                // The rule text is cleared explicitly when empty, because recycled rows would
                // otherwise keep the previous item's rule.
                if (info.getRule()!=null&&!info.getRule().equals("")){
                    tv_rule.setText(info.getRule());
                }else {
                    tv_rule.setText("");
                }
            }else if (getItemViewType(position)==1){
                setDayFont(tv_day,info,1);
                if (info.getProduct_id() == 6||info.getProduct_id() == 7){
                    tv_fuli.setVisibility(View.GONE);
                    ll_jiaxi.setVisibility(View.GONE);
                    setAprFont(info,tv_interest,1);
                    tv_nianhua.setText("往期年化");
                    if (info.getLoan_schedule() >= 100){
                        iv_icon.setImageResource(R.mipmap.icon_qqz_gray);
                    }else {
                        iv_icon.setImageResource(R.mipmap.icon_qqz);
                    }
                    if (info.getRule()!=null&&!info.getRule().equals("")){
                        tv_rule.setText(info.getRule());
                    }else {
                        tv_rule.setText("");
                    }
                }
                setTags(info,ll_tag);
            }else if (getItemViewType(position)==3){
                setAprFont(info,tv_interest,2);
                setDayFont(tv_day,info,1);
                if (info.getInvest_amount()==0){
                    iv_icon.setImageResource(R.mipmap.money_box_off);
                    tv_box_buy.setBackgroundResource(R.drawable.r_button_gray);
                }else {
                    iv_icon.setImageResource(R.mipmap.money_box_on);
                    tv_box_buy.setBackgroundResource(R.drawable.blue_round_button);
                }
                tv_nianhua.setText("参考年化");
                if (info.getRule()!=null&&!info.getRule().equals("")) {
                    tv_rule.setText(info.getRule());
                }else {
                    tv_rule.setText("");
                }
                setTags(info,ll_tag);
                setLoan(info);
            }else if (getItemViewType(position)==2){
                setAprFont(info,tv_interest,3);
                setDayFont(tv_day,info,0);
                tv_nianhua.setText("往期年化");
                if (info.getLoan_schedule() >= 100){
                    iv_icon.setImageResource(R.mipmap.news_icon_gray);
                    iv_x.setImageResource(R.mipmap.news_reserve_gray);
                }else {
                    iv_icon.setImageResource(R.mipmap.news_iocn);
                    iv_x.setImageResource(R.mipmap.news_reserve);
                }
                if (info.getRule()!=null&&!info.getRule().equals("")){
                    tv_rule.setText(info.getRule());
                }else {
                    tv_rule.setText("");
                }
            }
            // Shows the finished stamp in place of the rule once the item is greyed out, using the
            // product-10 or schedule-based rule.
            if (info.getProduct_id()==10){
                if (info.getInvest_amount()==0){
                    tv_rule.setVisibility(View.GONE);
                    iv_finish.setVisibility(View.VISIBLE);
                }else {
                    tv_rule.setVisibility(View.VISIBLE);
                    iv_finish.setVisibility(View.GONE);
                }
            }else {
                if (info.getLoan_schedule() >= 100){
                    tv_rule.setVisibility(View.GONE);
                    iv_finish.setVisibility(View.VISIBLE);
                }else {
                    tv_rule.setVisibility(View.VISIBLE);
                    iv_finish.setVisibility(View.GONE);
                }
            }
            // These plain strings are the greyed-out text. Rows that are still open overwrite them
            // below with coloured spans, so this block must run first.
            if (info.getProduct_id()==10){
                tv_progress.setText(info.getVersion() +
                        "人次已投" + MoneyUtils.formatWithUnits(info.getHas_invested_amount()) + "元");
            }else {
                tv_progress.setText("已投:"+info.getLoan_schedule()+"%");
            }
            tv_invest_amount.setText("剩余" + MoneyUtils.formatWithUnits(info.getInvest_amount()) + "元可投");
            if (info.getProduct_id() == 10){
                if (info.getInvest_amount()==0){
                    tv_invest_amount.setTextColor(Color.parseColor("#888888"));
                    tv_title.setTextColor(Color.parseColor("#888888"));
                }else {
                    // Open money box: a four-part span with the count and amount in blue, the
                    // labels in grey, and all at size factor 1.
                    tv_progress.setText(CommonUtils.
                            buildFourPartSpan(
                                    info.getVersion() + "人次", "已投", "" +
                                            MoneyUtils.formatWithUnits(info.getHas_invested_amount()), "元",
                                    "#1e93ff", "#888888", "#1e93ff", "#888888",
                                    1f, 1f, 1f));
                    tv_invest_amount.setText(CommonUtils.
                            buildThreePartSpan(
                                    "剩余", "" + MoneyUtils.formatWithUnits(info.getInvest_amount()),
                                    "元可投", "#888888", "#1e93ff", "#888888", 1f, 1f, 1f));
                    tv_title.setTextColor(Color.parseColor("#555555"));
                }
            }else {
                // A sold-out product resets the progress bar to 0 rather than 100, and keeps the
                // plain grey text set above.
                if (info.getLoan_schedule() >= 100){
                    pb_money.setProgress(0);
                    tv_progress.setTextColor(Color.parseColor("#888888"));
                    tv_invest_amount.setTextColor(Color.parseColor("#888888"));
                    tv_title.setTextColor(Color.parseColor("#888888"));
                }else {
                    // The cast truncates the schedule. For example, 63.7 draws a progress of 63
                    // while the text shows "63.7%".
                    pb_money.setProgress((int)(info.getLoan_schedule()));
                    tv_progress.setText(CommonUtils.buildTwoPartSpan("已投:",info.getLoan_schedule()+"%","","#888888","#1e93ff",1f,1f));
                    tv_invest_amount.setText(CommonUtils.buildThreePartSpan("剩余","" + MoneyUtils.formatWithUnits(info.getInvest_amount()),"元可投","#888888","#1e93ff","#888888",1f,1f,1f));
                    tv_title.setTextColor(Color.parseColor("#555555"));
                }
                // Reached only for view types 0 to 2, which are the types tv_money is annotated
                // for.
                setMoneyFont(tv_money, info, 0);
            }

            // The title text is set last, but its colour was already chosen in the branches above.
            tv_title.setText(info.getTitle());
        }
    }

    // Fills the money-box statistics: version as the count of loans, has_invested_amount as the
    // lent total, and the average and longest transfer periods as text.
    private void setLoan(NewBidInfo info) {
        if (info!=null){
            tv_box_num.setText(CommonUtils.
                    buildTwoPartSpan(
                            "累计出借：", info.getVersion() + "笔",
                            "", "#888888", "#666666", 1f, 1f));
            tv_box_money.setText(CommonUtils.
                    buildTwoPartSpan(
                            "累计出借：", MoneyUtils.formatWithUnits(info.getHas_invested_amount()) + "元",
                            "", "#888888", "#666666", 1f, 1f));
            tv_box_time.setText(CommonUtils.
                    buildTwoPartSpan(
                            "平均转出：", info.getAvgTransPeriod(), "",
                            "#888888", "#666666", 1f, 1f));
            tv_box_long_time.setText(CommonUtils.
                    buildTwoPartSpan(
                            "最长转出：", info.getMaxTransPeriod(), "",
                            "#888888", "#666666", 1f, 1f));
            //隐去
            tv_box_time.setVisibility(View.GONE);
            tv_box_long_time.setVisibility(View.GONE);
        }
    }

    // Rebuilds the tag chips for this row from a comma-separated string. For example, "A,B" makes
    // two chips. Because String.split drops trailing empty pieces, "A," makes only one.
    private void setTags(NewBidInfo info, LinearLayout ll_tag) {
        if (info.getTags()!=null&&!info.getTags().equals("")){
            ll_tag.setVisibility(View.VISIBLE);
            // Rows are recycled, so old chips must be removed before adding new ones. Otherwise
            // the tags from earlier bindings would pile up.
            if (ll_tag.getChildCount()!=0){
                ll_tag.removeAllViews();
            }
            String tags = info.getTags();
            if (tags.contains(",")){
                String[] splits = tags.split(",");
                for (String split : splits) {
                    TextView view = new TextView(context);
                    view.setText(split);
                    view.setSingleLine();
                    view.setGravity(Gravity.CENTER);
                    view.setTextSize(11);
                    // Chip colour and frame follow the row's grey-out rule: grey when finished,
                    // blue while open.
                    if (info.getProduct_id() == 10){
                        if (info.getInvest_amount()==0){
                            view.setTextColor(Color.parseColor("#888888"));
                            view.setBackgroundResource(R.drawable.gray_kuang);
                        }else {
                            view.setTextColor(Color.parseColor("#1e93ff"));
                            view.setBackgroundResource(R.drawable.blue_kuang);
                        }
                    }else {
                        if (info.getLoan_schedule() >= 100){
                            view.setTextColor(Color.parseColor("#888888"));
                            view.setBackgroundResource(R.drawable.gray_kuang);
                        }else {
                            view.setTextColor(Color.parseColor("#1e93ff"));
                            view.setBackgroundResource(R.drawable.blue_kuang);
                        }
                    }
                    // Padding of 5dp sideways and 1dp vertically, plus a 2dp right margin, keeps
                    // adjacent chips apart. The dp values are converted to pixels for the current
                    // screen.
                    view.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,0,DisplayUtils.dpToPx(context, 2),0);
                    view.setLayoutParams(params);
                    ll_tag.addView(view);
                }
            }else {
                // A string without a comma becomes a single chip, styled exactly like the split
                // case.
                TextView view = new TextView(context);
                view.setText(tags);
                view.setGravity(Gravity.CENTER);
                view.setSingleLine();
                view.setTextSize(11);
                if (info.getProduct_id() == 10){
                    if (info.getInvest_amount()==0){
                        view.setTextColor(Color.parseColor("#888888"));
                        view.setBackgroundResource(R.drawable.gray_kuang);
                    }else {
                        view.setTextColor(Color.parseColor("#1e93ff"));
                        view.setBackgroundResource(R.drawable.blue_kuang);
                    }
                }else {
                    if (info.getLoan_schedule() >= 100){
                        view.setTextColor(Color.parseColor("#888888"));
                        view.setBackgroundResource(R.drawable.gray_kuang);
                    }else {
                        view.setTextColor(Color.parseColor("#1e93ff"));
                        view.setBackgroundResource(R.drawable.blue_kuang);
                    }
                }
                view.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,DisplayUtils.dpToPx(context, 2),0);
                view.setLayoutParams(params);
                ll_tag.addView(view);
            }
        }else {
            // With no tags, every branch here sets INVISIBLE rather than GONE, so the tag row
            // still holds its space in the layout.
            if (info.getProduct_id() == 10){
                if (info.getInvest_amount()==0){
                    ll_tag.setVisibility(View.INVISIBLE);
                }else {
                    ll_tag.setVisibility(View.INVISIBLE);
                }
            }else {
                if (info.getLoan_schedule() >= 100){
                    ll_tag.setVisibility(View.INVISIBLE);
                }else {
                    ll_tag.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // The checks run in order: null is the end row, then product 10, then 6 or 7, then 5. Every
    // other id falls to type 0.
    @Override
    public int getItemViewType(int position) {
        NewBidInfo info =  list.get(position);
        if (info==null){
            return 4;
        }else if (info.getProduct_id()==10){
            return 3;
        }else if (info.getProduct_id()==7||info.getProduct_id()==6){
            return 1;
        }else if (info.getProduct_id()==5){
            return 2;
        }else {
            return 0;
        }

    }
    // The type argument does not match the view type. 0 comes from view type 0, 2 from view type
    // 3, 3 from view type 2, and any other value, here 1 from view type 1, shows the range.
    // Numbers use the dp30 size and "%" or "~" use dp18.
    private void setAprFont(NewBidInfo info,TextView textView,int type){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (type==0){
            // Shows the rate without the added part. For example, apr 8.5 with addapr 1.0 shows
            // 7.5 in the large font.
            builder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr()-info.getAddapr(),1)), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("%", (int) context.getResources().getDimension(R.dimen.dp18)));
            // The badge is reset to hidden and grey on every bind, so a recycled row does not keep
            // the bonus of an earlier item.
            tv_fuli.setVisibility(View.GONE);
            ll_jiaxi.setVisibility(View.GONE);
            tv_jiaxi.setTextColor(Color.parseColor("#888888"));
            tv_add.setTextColor(Color.parseColor("#888888"));
            iv_jiaxi.setVisibility(View.GONE);
            if (info.getLoan_schedule() < 100){
                // The bonus shown is the VIP rate plus addapr. For example, 0.5 + 1.0 gives 1.5,
                // and the badge appears only when this sum is above 0 and the product is still
                // open.
                double apyEnc = info.getVipPlusRate() + info.getAddapr();
                if (apyEnc > 0){
                    tv_fuli.setVisibility(View.VISIBLE);
                    iv_jiaxi.setVisibility(View.VISIBLE);
                    ll_jiaxi.setVisibility(View.VISIBLE);
                    tv_jiaxi.setTextColor(Color.parseColor("#fa5f62"));
                    tv_add.setTextColor(Color.parseColor("#fa5f62"));
                    tv_jiaxi.setText(MoneyUtils.formatTwoDecimals(apyEnc) + "%");
                    // The listener is replaced on every bind. A click passes mode 1 with the base
                    // rate, added rate and VIP rate, each rounded to one decimal.
                    tv_fuli.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noticeToast.showWindow(
                                    view, 1,
                                    MoneyUtils.roundToDecimals(info.getApr()-info.getAddapr(),1),
                                    MoneyUtils.roundToDecimals(info.getAddapr(),1),
                                    MoneyUtils.roundToDecimals((info.getVipPlusRate()),1));
                        }
                    });
                }
            }
        }else if (type==2){
            builder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr()-info.getAddapr(),1)), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("%", (int) context.getResources().getDimension(R.dimen.dp18)));
            tv_fuli.setVisibility(View.GONE);
            iv_jiaxi.setVisibility(View.GONE);
            ll_jiaxi.setVisibility(View.GONE);
            tv_jiaxi.setTextColor(Color.parseColor("#888888"));
            tv_add.setTextColor(Color.parseColor("#888888"));
            // For the money box, "open" means some amount is left to invest, not a schedule below
            // 100. Its click passes mode 2.
            if (info.getInvest_amount() > 0) {
                double apyEnc = info.getVipPlusRate() + info.getAddapr();
                if (apyEnc > 0) {
                    tv_fuli.setVisibility(View.VISIBLE);
                    iv_jiaxi.setVisibility(View.VISIBLE);
                    ll_jiaxi.setVisibility(View.VISIBLE);
                    tv_jiaxi.setTextColor(Color.parseColor("#fa5f62"));
                    tv_add.setTextColor(Color.parseColor("#fa5f62"));
                    tv_jiaxi.setText(MoneyUtils.formatTwoDecimals(apyEnc) + "%");
                    tv_fuli.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noticeToast.showWindow(
                                    view, 2,
                                    MoneyUtils.roundToDecimals(info.getApr() - info.getAddapr(),1),
                                    MoneyUtils.roundToDecimals(info.getAddapr(),1),
                                    MoneyUtils.roundToDecimals((info.getVipPlusRate()),1));
                        }
                    });
                }
            }
        }else if (type==3){
            // Product 5 shows the whole apr rounded to three decimals, without subtracting addapr.
            builder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getApr(),3)), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("%", (int) context.getResources().getDimension(R.dimen.dp18)));
        }else {
            if (info.getAddapr()>0){

            }
            // Builds a "base%~top%" range from baseApr and topApr, each rounded to three decimals.
            builder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getBaseApr(),3)), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("%", (int) context.getResources().getDimension(R.dimen.dp18)));
            builder.append(MoneyUtils.absoluteSizeText("~", (int) context.getResources().getDimension(R.dimen.dp18)));
            builder.append(MoneyUtils.absoluteSizeText(String.valueOf(MoneyUtils.roundToDecimals(info.getTopApr(),3)), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("%", (int) context.getResources().getDimension(R.dimen.dp18)));
        }
        textView.setText(builder);
        // The rate turns red while the item is open and grey once it is finished.
        if (info.getProduct_id()==10){
            if (info.getInvest_amount()==0){
                textView.setTextColor(Color.parseColor("#888888"));
            }else {
                textView.setTextColor(Color.parseColor("#fa5f62"));
            }
        }else {
            if (info.getLoan_schedule() >= 100){
                textView.setTextColor(Color.parseColor("#888888"));
            }else {
                textView.setTextColor(Color.parseColor("#fa5f62"));
            }
        }
    }
    // Type 0 shows period and any other type shows lockPeriod, each followed by 天. The colour is
    // #555555 while open and grey when finished.
    private void setDayFont(TextView textView,NewBidInfo info,int type){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (info.getProduct_id()==10){
            if (info.getInvest_amount()==0){
                textView.setTextColor(Color.parseColor("#888888"));
            }else {
                textView.setTextColor(Color.parseColor("#555555"));
            }
        }else {
            if (info.getLoan_schedule() >= 100){
                textView.setTextColor(Color.parseColor("#888888"));
            }else {
                textView.setTextColor(Color.parseColor("#555555"));
            }
        }
        if (type==0){
            builder.append(MoneyUtils.absoluteSizeText("" + info.getPeriod(), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("天", (int) context.getResources().getDimension(R.dimen.dp18)));
            textView.setText(builder);
        }else {
            builder.append(MoneyUtils.absoluteSizeText(info.getLockPeriod() + "", (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("天", (int) context.getResources().getDimension(R.dimen.dp18)));
            textView.setText(builder);
        }
    }

    // Both type branches build the same text: the minimum investment amount followed by 元, with
    // the same grey-out colouring as the other helpers.
    private void setMoneyFont(TextView textView,NewBidInfo info,int type){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (info.getProduct_id()==10){
            if (info.getInvest_amount()==0){
                textView.setTextColor(Color.parseColor("#888888"));
            }else {
                textView.setTextColor(Color.parseColor("#555555"));
            }
        }else {
            if (info.getLoan_schedule() >= 100){
                textView.setTextColor(Color.parseColor("#888888"));
            }else {
                textView.setTextColor(Color.parseColor("#555555"));
            }
        }
        if (type==0){
            builder.append(MoneyUtils.absoluteSizeText("" + info.getMin_invest_amount(), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("元", (int) context.getResources().getDimension(R.dimen.dp18)));
            textView.setText(builder);
        }else {
            builder.append(MoneyUtils.absoluteSizeText("" + info.getMin_invest_amount(), (int) context.getResources().getDimension(R.dimen.dp30)));
            builder.append(MoneyUtils.absoluteSizeText("元", (int) context.getResources().getDimension(R.dimen.dp18)));
            textView.setText(builder);
        }
    }

}
