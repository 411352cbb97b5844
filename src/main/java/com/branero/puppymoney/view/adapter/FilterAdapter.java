/*
 * Lists filter categories in item_filter rows and highlights the one whose name matches the
 * selected filter held by the adapter. initView compares each row's name with that selection. The
 * matching row gets the filter_select background and base_w text, and every other row gets
 * filter_nomal and black_filter.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.entity.FilterBean;

import java.util.List;

/**
 * 筛选功能分类adapter
 *
 */
@AdapterConfig(layouts = R.layout.item_filter)
public class FilterAdapter extends BindingAdapter<FilterBean> {

    @BindView(viewId = R.id.tv_filter)
    TextView tv_filter;

    /**
     * The currently selected filter. It must be non-null whenever rows bind, because initView
     * calls getName on it. A change made through setFilter appears only when rows are bound again.
     */
    FilterBean filter;
    public FilterAdapter(Context context, List<FilterBean> list,FilterBean filter) {
        super(context, list);
        this.filter=filter;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    @Override
    public void initView(View convertView, int position) {
        FilterBean filterBean =list.get(position);
        if (filterBean !=null){
           tv_filter.setText(filterBean.getName());
            if (filter.getName().equals(filterBean.getName())){
                tv_filter.setTextColor(context.getResources().getColor(R.color.base_w));
                tv_filter.setBackgroundResource(R.drawable.filter_select);
            }else {
                tv_filter.setTextColor(context.getResources().getColor(R.color.black_filter));
                tv_filter.setBackgroundResource(R.drawable.filter_nomal);
            }
        }
    }

}
