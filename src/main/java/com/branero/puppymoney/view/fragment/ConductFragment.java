/*
 * Shows a ranking list from a RankBean handed in by the caller through setData. It has no
 * presenter, since initPresenter returns null, and loads nothing itself. The adapter is created on
 * the first call and its list is swapped on later calls.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.mode.bean.RankBean;
import com.branero.puppymoney.presenter.RankPresenter;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.RankAdapter;

@ViewInjector.ContentView(layoutId = R.layout.fragment_conduct)
public class ConductFragment extends BaseMvpFragment{
    @ViewInjector.BindView(viewId = R.id.lv_data)
    private ListView lv_data;

    RankAdapter adapter;
    @Override
    protected void lazyFetchData() {

    }

    @Override
    public RankPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void onClicked(View v) {
    }
    public void setData(RankBean data) {
        // lv_data must already be bound by the time of the first call, because the new adapter is
        // attached to it directly.
        if (adapter == null) {
            adapter = new RankAdapter(getActivity(), data.getRanks());
            lv_data.setAdapter(adapter);
        } else {
            // Later calls reuse the adapter, swapping in the new list and redrawing.
            adapter.setList(data.getRanks());
            adapter.notifyDataSetChanged();
        }
    }
}
