/*
 * Binds one activity to a card showing its name, description, image and follower count, with share
 * and follow controls. Sharing is forwarded to a HomeItemInterface listener. Following posts to
 * the server through ActApiHelper and, on success, shows the follower count plus one.
 * setOnHomeItemHeadListener must be called before bindData for the share button to respond.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.bumptech.glide.Glide;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ActApiHelper;

public class HomeItemHead extends FrameLayout  {
	/**
	 * Stored at construction, although the view code itself reads getContext() instead.
	 */
	private Context context;
    private TextView v_title;
    private TextView v_desc;
    private ImageView v_Img;
    private TextView v_attention_num;
    private View lhlv_attention_ll;
    private ImageView v_share;
    private ImageView v_attention;

    public HomeItemHead(Context context) {
        this(context, null);
    }

    public HomeItemHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_last_view, this);
        v_title = (TextView) findViewById(R.id.lhlv_title);
        v_desc = (TextView) findViewById(R.id.lhlv_content);
        v_Img = (ImageView) findViewById(R.id.lhlv_pic);
        v_share = (ImageView) findViewById(R.id.lhlv_share);
        v_attention = (ImageView) findViewById(R.id.lhlv_attention);
        v_attention_num = (TextView)findViewById(R.id.lhlv_attentionTxt);
        lhlv_attention_ll = findViewById(R.id.lhlv_attention_ll);

    }

    /**
     * Every call replaces the click handlers, so a recycled view reports the activity most
     * recently bound to it.
     */
    public void bindData(final ActModel actModel){
        v_title.setText(actModel.getActName());
        v_desc.setText(actModel.getParticulars());
        Glide.with(getContext()).load(actModel.getActImgUrl()).into(v_Img);
        // The share handler is attached only when a listener already exists. Binding before
        // setOnHomeItemHeadListener leaves the share button inert for this activity.
        if(mListener != null){
            v_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onShare(actModel.getActName(),actModel.getParticulars(),
                            actModel.getActImgUrl(),actModel.getShareUrl());
                }
            });
        }

        // The count is a String from the model, so it is shown exactly as received.
        v_attention_num.setText(actModel.getFavoriteCount());
        lhlv_attention_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap sends a new follow request for this activity's code. The card does not
                // track whether the activity is already followed.
                ActApiHelper.postAttentionActivity(v.getContext(), actModel.getActCode(), new LoadingCallback<BaseModel>(v.getContext(), false, true) {
                    @Override
                    public void onSuccess(BaseModel response) {
                        IyouLog.i("postAttentionActivity","success");
                        int count = 0;
                        try {
                            // The base value is always the model's original count, not the
                            // displayed one. With "12", every successful tap shows "13". A null or
                            // non-numeric count throws NumberFormatException, which is caught,
                            // leaving 0, so "1" is shown.
                            count = Integer.parseInt(actModel.getFavoriteCount());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        v_attention_num.setText(count + 1 + "");
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        // On failure only a log line is written, and the displayed count is left
                        // unchanged.
                        IyouLog.i("postAttentionActivity","failed");
                    }
                });
            }
        });
    }



    public void setOnHomeItemHeadListener(HomeItemInterface l){
        this.mListener = l;
    }

    private HomeItemInterface mListener;


}
