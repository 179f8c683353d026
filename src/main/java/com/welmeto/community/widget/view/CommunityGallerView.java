/*
 * Shows a horizontal card gallery. GalleryRecyclerView scales and fades the side cards, and a
 * circle indicator sits below. The adapter mixes normal cards and a "more" card, chosen by each
 * model's type. The view acts as listener for card clicks, more-card clicks and selection changes.
 * It forwards each one to a single OnCommunityGallerViewListener with the matching
 * CommunityGalleryModel. Set the listener before setData so the first item's selection reaches it.
 */
package com.welmeto.community.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
import com.welmeto.community.ui.ph.viewbinder.CommunityGalleryCardMoreViewBinder;
import com.welmeto.community.ui.ph.viewbinder.CommunityGalleryCardViewBinder;
import com.welmeto.framework.widget.GallerRecyclerViewCircleIndicator;
import com.welmeto.framework.widget.GalleryRecyclerView;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;

import java.util.List;

public class CommunityGallerView extends FrameLayout implements CommunityGalleryCardViewBinder.OnClickListener,CommunityGalleryCardMoreViewBinder.OnClickListener, GalleryRecyclerView.OnViewSelectedListener {
    private GalleryRecyclerView ccpht_grv;
    private GallerRecyclerViewCircleIndicator indicator;
    private RecyclerViewAdapter adapter;
    private OnCommunityGallerViewListener onCommunityGallerViewListener;

    public CommunityGallerView(Context context) {
        this(context, null);
    }

    public CommunityGallerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityGallerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_comm_community_gallery, this);

        ccpht_grv = (GalleryRecyclerView) findViewById(R.id.ccpht_grv);
        indicator = (GallerRecyclerViewCircleIndicator) findViewById(R.id.ccpht_grvci);
        // Side cards shrink to 0.7 of full size and keep full opacity.
        ccpht_grv.setCanAlpha(true);
        ccpht_grv.setCanScale(true);
        ccpht_grv.setBaseScale(0.7f);
        ccpht_grv.setBaseAlpha(1f);
        ccpht_grv.addOnViewSelectedListener(this);

        RecyclerViewAdapter.Builder<CommunityGalleryModel> builder = new RecyclerViewAdapter.Builder<CommunityGalleryModel>();
        adapter = builder.addItemType(new CommunityGalleryCardViewBinder(this))
                .addItemType(new CommunityGalleryCardMoreViewBinder(this))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener<CommunityGalleryModel>() {
                    @Override
                    public int getItemTypeId(int position, CommunityGalleryModel dataBean) {
                        // Type 1 models use the "more" card. Every other type uses the normal
                        // card. The layout id doubles as the item type id.
                        return dataBean.getType() == 1 ? R.layout.item_comm_community_gallery_more_card : R.layout.item_comm_community_gallery_card;
                    }
                });
        ccpht_grv.setAdapter(adapter);
    }

    public void setSelectPosition(int postion) {
        ccpht_grv.setSelectPosition(postion);
    }


    public void setData(List<CommunityGalleryModel> data) {
        // Old items are cleared through the RecyclerView before the new list is added, so setData
        // replaces the data instead of appending.
        if (adapter.getDisplayList() != null) {
            adapter.clear(ccpht_grv);
        }

        adapter.addAll(data);
        // The indicator is bound after the items are added, so it sees the new count.
        indicator.setGalleryRecyclerView(ccpht_grv);

        // Reports item 0 as selected right after loading. The isEmpty check keeps get(0) from
        // failing on an empty list.
        if (onCommunityGallerViewListener != null && !data.isEmpty()) {
            onCommunityGallerViewListener.onSelected(0, data.get(0));
        }
    }

    public void setOnCommunityGallerViewListener(OnCommunityGallerViewListener l) {
        this.onCommunityGallerViewListener = l;
    }

    @Override
    public void onClick(int position, DataBean dataBean) {
        if (onCommunityGallerViewListener != null) {
            // Card click from CommunityGalleryCardViewBinder. Items come from
            // CommunityGalleryModel lists, which is what the cast relies on.
            onCommunityGallerViewListener.onItemClick(position, (CommunityGalleryModel) dataBean);
        }
    }

    @Override
    public void onClick() {
        if (onCommunityGallerViewListener != null) {
            onCommunityGallerViewListener.onMore();
        }
    }

    @Override
    public void onSelected(View view, int position) {
        // The model is looked up in the adapter's current display list by the selected position.
        CommunityGalleryModel dataBean = (CommunityGalleryModel) adapter.getDisplayList().get(position);
        if (onCommunityGallerViewListener != null) {
            onCommunityGallerViewListener.onSelected(position, dataBean);
        }
    }

    /**
     * Receives card clicks, selection changes and more-card clicks, each with the matching model
     * where there is one.
     */
    public interface OnCommunityGallerViewListener {
        void onItemClick(int position, CommunityGalleryModel dataBean);

        void onSelected(int position, CommunityGalleryModel dataBean);

        void onMore();
    }
}
