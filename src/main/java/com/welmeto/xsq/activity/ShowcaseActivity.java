/*
 * Hosts a ProductFragment2 that lists the shows of one recommendation module, passing it the
 * module action and a layoutTp in its arguments. Subclasses override getLayoutTp to pick another
 * list layout; the base value is 0. A missing ActionData extra leaves the default title and passes
 * a null action.
 */
package com.welmeto.xsq.activity;

import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.fragment.ProductFragment;
import com.welmeto.xsq.fragment.ProductFragment2;
import com.welmeto.xsq.utils.IntentAction;

/**
 * 推荐模块的演出列表：extra ActionData（模块码 action、标题）；内容为 ProductFragment2（建好即加载）。
 */
public class ShowcaseActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        mActionBar.addBackActionButton();
        IntentAction.ActionData data = (IntentAction.ActionData) getIntent().getSerializableExtra(IntentAction.ActionData.class.getSimpleName());
        if (data != null) {
            mActionBar.setActionBarTitle(data.getTitle());
        }
        // Only on first creation; after recreation the fragment manager restores the fragment and
        // its arguments, so a new one would only repeat the load.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(ProductFragment.ACTION, data != null ? data.getAction() : null);
            args.putInt("layoutTp", getLayoutTp());
            ProductFragment2 fragment = new ProductFragment2();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.afh_container, fragment).commit();
        }
    }

    protected int getLayoutTp() {
        return 0;
    }
}
