/*
 * Implements RankContract.RankView with its own RankPresenter, but lazyFetchData is empty, so it
 * never asks the presenter for data. All of the view callbacks are empty as well, so nothing is
 * shown.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.contract.RankContract;
import com.branero.puppymoney.mode.bean.RankBean;
import com.branero.puppymoney.presenter.RankPresenter;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.fragment_conduct)
public class ConductMoneyFragment extends BaseMvpFragment<RankContract.RankView, RankPresenter> implements RankContract.RankView {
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
    protected void onClicked(View v) {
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
     * Both RankBean arguments are ignored and nothing is shown.
     */
    @Override
    public void setData(RankBean data, RankBean data2) {
    }
}
