/*
 * Web screen built on BaseWeb that adds a close button and, below the page, a comment fragment for
 * one show. The show code comes from WebParameter.actCode, or failing that from the actCode query
 * parameter of WebParameter.url.
 */
package com.welmeto.xsq.activity.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.fragment.hotact.HotTckCommentFragment;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;

import java.util.Map;

/**
 * 演出热度指数：上面是指数网页，下面是该演出的评论；右上角关闭。
 */
public class HotIndexActivity extends BaseWeb {

    public static void startActivity(Context context, WebParameter webParameter) {
        startActivity(context, HotIndexActivity.class, webParameter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_index;
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        findViewById(R.id.ahi_close).setOnClickListener(new CloseClickListener(this));
        String actCode = getWebParameter().actCode;
        // The fallback runs only when actCode is empty and a URL exists; e.g. a URL whose query
        // has actCode=A1 yields "A1".
        if (TextUtils.isEmpty(actCode) && !TextUtils.isEmpty(getWebParameter().url)) {
            Map<String, String> param = Html5Utils.instance().urlRequest(getWebParameter().url);
            if (param != null) {
                actCode = param.get("actCode");
            }
        }
        // Without an actCode no comment fragment is added. Skipping when bundle is non-null avoids
        // a second copy, because the fragment manager restores the earlier fragment after
        // recreation.
        if (!TextUtils.isEmpty(actCode) && bundle == null) {
            Bundle args = new Bundle();
            args.putString(HotTckCommentFragment.KEY, actCode);
            HotTckCommentFragment comment = new HotTckCommentFragment();
            comment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.ahi_comment, comment).commit();
        }
    }

    /**
     * Static listener that holds the activity; a click only finishes it.
     */
    @NBSInstrumented
    static class CloseClickListener implements View.OnClickListener {
        final HotIndexActivity activity;

        CloseClickListener(HotIndexActivity hotIndexActivity) {
            this.activity = hotIndexActivity;
        }


        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
