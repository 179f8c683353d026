/*
 * Shows one featured post together with the circle it belongs to, fetched from the findPostInfo
 * API. The view starts hidden. loadData sends the request, and both the success and the
 * lazy-response callbacks pass the payload to initData. initData fills the circle title and image
 * and the post text, area and date, and shows the view only when both circle and post info are
 * present. A failure hides it, and onDestroy cancels the stored call.
 */
package com.welmeto.publicRes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.community.CommSubCommunityActivity;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.publicRes.CircleModel;
import com.welmeto.publicRes.FindPostInfoReq;
import com.welmeto.publicRes.PostModel;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import retrofit2.Call;

public class FindPostInfoView extends FrameLayout {
    private TextView title;
    private TextView cotent;
    private ImageView img;
    private TextView time;
    private TextView city;
    /**
     * Request from the latest loadData; each call replaces it, so onDestroy cancels only the most
     * recent one.
     */
    private Call call;
    private View post;
    private View comm;

    public FindPostInfoView(Context context) {
        this(context, null);
    }

    public FindPostInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindPostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView();
        // Stays hidden until initData receives a complete response, so an empty card is not shown
        // while loading or after a failure.
        setVisibility(GONE);
    }

    private void addView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_find_post_info_view, this);
        assignViews();
    }

    private void assignViews() {
        title = findViewById(R.id.title);
        cotent = findViewById(R.id.content);
        city = findViewById(R.id.city);
        time = findViewById(R.id.time);
        img = findViewById(R.id.img);
        post = findViewById(R.id.post);
        comm = findViewById(R.id.comm);
    }

    public void loadData() {
        call = Request.getInstance().getApi().findPostInfo();
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<FindPostInfoReq>>(getContext(), false, false) {
            @Override
            public void onSuccess(BaseModel<FindPostInfoReq> response) {
                initData(response.getData());
            }

            // Goes through the same path as success; if both callbacks fire, initData just rebinds
            // the same views and replaces the click listeners.
            @Override
            public void onLazyResponse(BaseModel<FindPostInfoReq> response) {
                initData(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                setVisibility(GONE);
            }
        });
    }

    public void onDestroy() {
        Request.getInstance().requestCancel(call);
    }

    private void initData(FindPostInfoReq data) {
        // Missing circle or post info hides the whole view rather than showing half a card.
        if (data == null || data.getCircleInfo() == null || data.getPostInfo() == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final CircleModel cm = data.getCircleInfo();
        title.setText(cm.getCircleName());
        ImageLoader.loadAndCrop(cm.getCircleImg(), img);
        // cm is captured as final, so the listener opens the circle shown by this binding; a later
        // initData installs a new listener.
        comm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                CommSubCommunityActivity.launch(getContext(), cm.getCircleId());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        final PostModel pm = data.getPostInfo();
        // Post text goes through EmotionsManager before display instead of being set raw.
        cotent.setText(EmotionsManager.getInstance().getEmotions(pm.getPostDesc()));
        city.setText(pm.getPostAreaName());
        // Date is shown as a four-digit year, a two-digit month and a two-digit day, separated by
        // dots.
        time.setText(TimeUtils.getTime(pm.getPostData(),"yyyy.MM.dd"));
        post.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The details screen receives a fresh model that carries only the post id.
                PostDetailsModel model = new PostDetailsModel();
                model.setPostId(pm.getPostId());
                CommPostDetailsActionbarActivity.launch(getContext(),model);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
