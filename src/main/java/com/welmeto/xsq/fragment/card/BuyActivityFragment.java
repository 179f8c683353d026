/*
 * Shows only a fixed status message with its own icon in place of content, set once when the view
 * is built.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.widget.StatusView;

public class BuyActivityFragment extends LazyLoadBaseFragment {

    private StatusView statusView;

    @Override
    protected void lazyLoad() {
        // Lazy loading only calls the inherited upData.
        upData();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_buy_activity, null);
        statusView = (StatusView) v.findViewById(R.id.fba_lr_sv);
        statusView.error("敬请期待", R.drawable.icon_buy_activity_err);
        return v;
    }
}
