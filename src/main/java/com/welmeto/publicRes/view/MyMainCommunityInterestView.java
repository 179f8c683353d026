/*
 * Home-page gallery section that stays hidden until loadData runs. loadData fills the
 * CommunityGallerView with twenty identical models built with argument 0, selects position 1 and
 * shows the view. No request is made there, so call stays null and onDestroy's null check skips
 * cancelling.
 */
package com.welmeto.publicRes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
import com.welmeto.community.widget.view.CommunityGallerView;
import com.welmeto.xsq.fragment.home.homepage.HomeItemTitleView;
import com.welmeto.xsq.http.core.Request;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyMainCommunityInterestView extends FrameLayout {
    private HomeItemTitleView hvTitle;
    private CommunityGallerView cgv;
    private Call call;

    public MyMainCommunityInterestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView();
    }

    public MyMainCommunityInterestView(Context context) {
        this(context, null);
    }

    public MyMainCommunityInterestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.layout_main_community_interest_view, this);
        assignViews(v);
        // Hidden right after inflation, so the section only appears once loadData has filled the
        // gallery.
        setVisibility(GONE);

    }

    private void assignViews(View v) {
        cgv = (CommunityGallerView) findViewById(R.id.community_galler_view);
        hvTitle = (HomeItemTitleView) findViewById(R.id.hitv_title);
        hvTitle.setTitleCn("同趣社群");
        hvTitle.setTitleEnBold("Hot");
        hvTitle.setTitleEnNormal("Group");
        hvTitle.hideMoreBtn();
    }

    public void loadData() {
        List<CommunityGalleryModel> models = new ArrayList<>();
        // Fixed count of 20 entries, each built with the same argument 0, so every entry is
        // identical.
        for (int i = 0; i < 20; i++) {
            CommunityGalleryModel model = new CommunityGalleryModel(0);
            models.add(model);
        }
        cgv.setData(models);
        // Selects the second entry, index 1, which is in range because 20 entries were just added.
        cgv.setSelectPosition(1);
        setVisibility(VISIBLE);
    }

    public void onDestroy() {
        // Guarded because call is only non-null if a request was stored.
        if (call != null) {
            Request.getInstance().requestCancel(call);
        }
    }
}
