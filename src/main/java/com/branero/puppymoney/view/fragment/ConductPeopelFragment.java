/*
 * Shows rank entries in a list view that the injector binds. The presenter is created against this
 * view, but its contract callbacks have empty bodies here, so only the one-argument setData puts
 * rows on screen.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.contract.RankContract;
import com.branero.puppymoney.mode.bean.RankBean;
import com.branero.puppymoney.presenter.RankPresenter;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.RankAdapter;

@ViewInjector.ContentView(layoutId = R.layout.fragment_conduct)
public class ConductPeopelFragment extends BaseMvpFragment<RankContract.RankView, RankPresenter> implements RankContract.RankView {


    @ViewInjector.BindView(viewId = R.id.lv_data)
    private ListView lv_data;
    RankAdapter adapter;


    @Override
    protected void lazyFetchData() {
    }

    @Override
    public RankPresenter initPresenter() {
        return new RankPresenter(getActivity(), this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


    }

    @Override
    protected void onClicked(View view) {

    }

    @Override
    public void setData(RankBean indexBean, RankBean rankYds) {


    }

    @Override
    public void noDataLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    /**
     * Expects a non-null rankBean. The first call creates the adapter and attaches it to lv_data.
     * Each later call hands the existing adapter the new rank list and calls notifyDataSetChanged,
     * so the list view redraws without building a new adapter.
     */
    public void setData(RankBean rankBean) {
        if (adapter == null) {
            adapter = new RankAdapter(getActivity(), rankBean.getRanks());
            lv_data.setAdapter(adapter);
        } else {
            adapter.setList(rankBean.getRanks());
            adapter.notifyDataSetChanged();
        }


    }
}
