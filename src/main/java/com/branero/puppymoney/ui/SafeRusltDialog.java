/*
 * Shows the result of a risk assessment in a dialog. The result's type, suggested term, suggested
 * monthly amount and suggested product fill their text views only when they are non-null. The
 * assessment count decides the label and action of the `tv_no` button: at zero it only dismisses,
 * and otherwise it first opens `BannerWebViewActivity` for a new assessment.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.util.IntentUtil;

/**
 * 类说明：风险评测结果dialog
 */
public class SafeRusltDialog extends Dialog {
    /**
     * Public, so callers can reach both buttons; only `tv_no` gets a listener here.
     */
    public TextView tv_no, tv_yes;
    Context context;

    /**
     * Fills the views during construction, so a `SafeBean` must be given up front and cannot be
     * null, because `init` calls its getters directly.
     */
    public SafeRusltDialog(@NonNull Context context, SafeBean safeBean) {
        super(context, R.style.DialogStyle);
        this.context = context;
        init(safeBean);
    }

    private void init(final SafeBean safeBean) {
        setContentView(R.layout.dialog_safe_ruslt);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        TextView tv_leitou = (TextView) findViewById(R.id.tv_leitou);
        TextView tv_jianyi = (TextView) findViewById(R.id.tv_jianyi);
        TextView tv_day = (TextView) findViewById(R.id.tv_day);
        // Each null field leaves its view showing the text from the layout instead of an empty
        // prefix.
        if (safeBean.getTypeSolution() != null) {
            tv_type.setText("“" + safeBean.getTypeSolution() + "”");
        }
        if (safeBean.getProductPeriod() != null) {
            tv_day.setText("建议投资期限:    " + safeBean.getProductPeriod());
        }
        if (safeBean.getRecommendMoney() != null) {
            tv_leitou.setText("建议月度累投金额:    " + safeBean.getRecommendMoney());
        }
        if (safeBean.getRecommendProduct() != null) {
            tv_jianyi.setText("建议投资项目:    " + safeBean.getRecommendProduct());
        }
        // A count of zero labels the button as a plain acknowledgement; any other value labels it
        // as a retake.
        if (safeBean.getCanNumber() == 0) {
            tv_no.setText("知道了");
        } else {
            tv_no.setText("重新测评");
        }
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same count test as the label above, so the button's action always matches
                // its text. A non-zero count starts the web activity with "title" and "path"
                // extras before dismissing.
                if (safeBean.getCanNumber() != 0) {
                    context.startActivity(IntentUtil.newIntent(context, BannerWebViewActivity.class)
                            .putExtra("title", "风险评测")
                            .putExtra("path", "https://m.app.example/index.dev.html#vip/riskAssessment"));
                }
                // Dismisses in both cases, so the dialog closes whether or not the activity was
                // started.
                SafeRusltDialog.this.dismiss();
            }
        });
    }

}
