/*
 * Renders one leaderboard row per Rank. Ranks 1 to 3 get a medal image, and every other rank gets
 * a plain number. The row then loads the user's photo from the API base URL and shows the name,
 * phone and amount. Every branch of the rank switch sets both the image and the number views, so
 * what a row shows depends only on its own Rank.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.mode.bean.Rank;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_rank)
public class RankAdapter extends BindingAdapter {

    @BindView(viewId = R.id.iv_num)
    ImageView iv_num;
    @BindView(viewId = R.id.tv_num)
    TextView tv_num;
    @BindView(viewId = R.id.iv_img)
    SimpleDraweeView iv_img;
    @BindView(viewId = R.id.tv_name)
    TextView tv_name;
    @BindView(viewId = R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(viewId = R.id.tv_acount)
    TextView tv_acount;

    public RankAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View view, int position) {
        Rank rank = (Rank) list.get(position);
        // Subtracting one maps ranking 1, 2 and 3 to cases 0, 1 and 2. Any other ranking,
        // including 0 or a negative value, falls to the default.
        switch (rank.getRanking() - 1) {
            case 0:
                iv_num.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                iv_num.setImageResource(R.mipmap.num_1);
                break;
            case 1:
                iv_num.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                iv_num.setImageResource(R.mipmap.num_2);
                break;
            case 2:
                iv_num.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                iv_num.setImageResource(R.mipmap.num_3);
                break;
            default:
                tv_num.setVisibility(View.VISIBLE);
                iv_num.setVisibility(View.INVISIBLE);
                // The number comes from the list position, not from getRanking. For example, the
                // item at position 4 reads "5".
                tv_num.setText((position + 1) + "");
                break;
        }
        // The photo value is appended to ApiConfig.baseUrl as a relative path, and the combined
        // string is handed to the Fresco view as its URI.
        iv_img.setImageURI(ApiConfig.baseUrl + rank.getUserPhoto());
        tv_name.setText(rank.getUserName());
        tv_mobile.setText(rank.getUserPhone());
        // Appending "" makes the amount text rather than a resource id.
        tv_acount.setText(rank.getAmount() + "");
    }

}
