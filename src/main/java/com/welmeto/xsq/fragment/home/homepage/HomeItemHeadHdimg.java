/*
 * Binds one activity to a large-image card showing name, venue, start date, description, a
 * category label, follower count, and share and follow controls. The category label comes from a
 * JSON list in the app assets that is parsed once per view and then looked up by the activity type
 * code. Share taps go to a HomeItemInterface listener, which must be set before bindData. A
 * successful follow post shows the model's count plus one.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PageHead;
import com.welmeto.xsq.model.Venue;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ActApiHelper;

import java.lang.reflect.Type;
import java.util.List;

public class HomeItemHeadHdimg extends FrameLayout {
    private TextView v_title;
    private TextView v_type;
    private TextView v_ve;
    private TextView v_date;
    private TextView v_desc;
    private ImageView v_hdImg;
    private View lhhv_attention_ll;
    private ImageView v_share;
    private TextView v_attention_num;
    private ImageView v_attention;

    public HomeItemHeadHdimg(Context context) {
        this(context, null);
    }

    public HomeItemHeadHdimg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemHeadHdimg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_hot_view, this);
        v_title = (TextView) findViewById(R.id.lhhv_title);
        v_ve = (TextView) findViewById(R.id.lhhv_ve);
        v_date = (TextView) findViewById(R.id.lhhv_date);
        v_desc = (TextView) findViewById(R.id.lhhv_details);
        v_hdImg = (ImageView) findViewById(R.id.lhhv_img);
        v_type = (TextView) findViewById(R.id.lhhv_typeTxt);
        v_share = (ImageView) findViewById(R.id.lhhv_share);
        v_attention = (ImageView) findViewById(R.id.lhhv_attention);
        v_attention_num = (TextView) findViewById(R.id.lhhv_attentionTxt);
        lhhv_attention_ll = findViewById(R.id.lhhv_attention_ll);

    }

    public void bindData(final ActModel actModel) {
        // The card uses the activity's HD image URL, cropped into the header view.
        ImageLoader.loadAndCrop(actModel.getActHdImgUrl(), v_hdImg);
        v_title.setText(actModel.getActName());
        Venue venue = actModel.getVenue();
        // A missing venue shows an empty venue line instead of failing.
        v_ve.setText(((venue != null) ? venue.getVeName() : ""));
        v_date.setText(TimeUtils.getDate(actModel.getActFrom()));
        v_desc.setText(actModel.getParticulars());
        // getType may return null, and a TextView shows empty text for null, so an unknown or
        // empty type code leaves the label blank.
        v_type.setText(getType(actModel.getActType()));
        v_attention_num.setText(actModel.getFavoriteCount());
        // The handler is attached only if the listener was set before this call. Note that the
        // share passes the regular image URL, not the HD one used for display.
        if (mListener != null) {
            v_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onShare(actModel.getActName(), actModel.getParticulars(),
                            actModel.getActImgUrl(), actModel.getShareUrl());
                }
            });
        }

        lhhv_attention_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap posts a follow for the activity code. The card keeps no state about
                // earlier follows.
                ActApiHelper.postAttentionActivity(v.getContext(), actModel.getActCode(), new LoadingCallback<BaseModel>(v.getContext(), false, true) {
                    @Override
                    public void onSuccess(BaseModel response) {
                        IyouLog.i("postAttentionActivity", "success");
                        int count = 0;
                        try {
                            // The base value is the model's count as bound, so repeated successes
                            // keep showing the same number. For "7" the card shows "8", and for a
                            // null or non-numeric count, where the exception is caught, it shows
                            // "1".
                            count = Integer.parseInt(actModel.getFavoriteCount());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        v_attention_num.setText(count + 1 + "");
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        // A failed follow is only logged, and the count shown stays as it was.
                        IyouLog.i("postAttentionActivity", "failed");
                    }
                });
            }
        });
    }

    /**
     * A per-instance cache of the category list. It stays null until getType loads it
     * successfully.
     */
    private List<PageHead> pageHeads = null;

    /**
     * Returns "# " plus the title of the first entry whose page code equals typeCode. For example,
     * a code matching an entry titled "Drama" gives "# Drama". It returns null when nothing
     * matches.
     */
    private String getType(String typeCode) {
        if (pageHeads == null) {
            try {
                // If reading or parsing fails, the exception is printed and pageHeads stays null,
                // so the next call tries the asset again.
                String file = FileUtils.getAssetsFileContent("data/actFromCate");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<PageHead>>() {
                }.getType();
                // Gson gives null for empty input, which also leaves the cache unset for a later
                // retry.
                pageHeads = gson.fromJson(file, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty list or an empty code skips the search and falls through to null.
        if (pageHeads != null && !pageHeads.isEmpty() && !TextUtils.isEmpty(typeCode)) {
            for (PageHead entity : pageHeads) {
                if (TextUtils.equals(typeCode, entity.getPageCode())) {
                    return "# " + entity.getPageTitle();
                }
            }

        }
        return null;
    }

    public void setOnHomeItemHeadHdimgListener(HomeItemInterface l) {
        this.mListener = l;
    }

    private HomeItemInterface mListener;
}
