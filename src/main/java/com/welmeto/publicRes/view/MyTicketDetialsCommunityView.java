/*
 * Shows the community circle linked to an activity code on a ticket details screen. The view is
 * hidden after inflation. loadData requests the circle, and both success and failure reach
 * initData. When the circle id is non-empty, initData fills the name, member count, image and join
 * label and shows the view; failure or a missing id keeps it hidden. onDestroy sets isDestroy and
 * cancels the request, so a response that arrives later is ignored.
 */
package com.welmeto.publicRes.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import retrofit2.Call;

public class MyTicketDetialsCommunityView extends FrameLayout {
    private ImageView svHead;
    private TextView tvCount;
    private TextView btJoin;
    /**
     * Set by onDestroy; initData checks it first, so a response that arrives after teardown does
     * not touch the views.
     */
    private boolean isDestroy;
    private Call call;
    private View conten;
    private TextView tv_name;

    public MyTicketDetialsCommunityView(Context context) {
        this(context, null);
    }

    /**
     * Only the two-argument constructor inflates; the one-argument form chains here with null
     * attributes.
     */
    public MyTicketDetialsCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView();
    }

    private void addView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_ticket_details_community_view, this);
        assignViews();
    }

    private void assignViews() {
        tvCount = findViewById(R.id.tv_count);
        svHead = findViewById(R.id.sv_head);
        btJoin = findViewById(R.id.bt_join);
        tv_name = findViewById(R.id.tv_name);
        conten = findViewById(R.id.content);
        setVisibility(GONE);
    }

    public void loadData(String actCode){
        call = Request.getInstance().getApi().getDetailCircle(actCode);
        // Only onSuccess and onFailed are overridden, so those two callbacks are the only ones
        // that drive the UI.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<DetailCircleModel>>(getContext(), false, false) {
            @Override
            public void onSuccess(BaseModel<DetailCircleModel> response) {
                initData(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is treated as an empty result, which hides the view in initData.
                initData(null);
            }
        });
    }

    private void initData(final DetailCircleModel model) {
        if (isDestroy) {
            return;
        }
        // A null model and a model without a circle id are handled the same way: both hide the
        // view.
        String circleId = model != null ? model.getCircleId() : null;
        if (!TextUtils.isEmpty(circleId)) {
            tv_name.setText(model.getCircleName());
            // The member count is inserted as received; for example, "12" gives 共有12人加入.
            tvCount.setText("共有" + model.getMemberNum() + "人加入");
            ImageLoader.loadAndCrop(model.getCircleImg(),svHead);
            if (!model.isJoin()) {
                btJoin.setText("加入");
            } else {
                btJoin.setText("已加入");
                // A joined circle gets the 已加入 label, and any click listener on the button is
                // removed.
                btJoin.setOnClickListener(null);
            }
            conten.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // circleId is effectively final, so the anonymous listener captures the id
                    // from this binding.
                    CommCommunityActivity.launch(v.getContext(),circleId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void onDestroy() {
        isDestroy = true;
        Request.getInstance().requestCancel(call);
    }
}
