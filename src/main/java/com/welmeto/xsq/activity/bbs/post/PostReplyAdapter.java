/*
 * Lists reply comments, each row showing an avatar, a name and the reply text. addAll either
 * replaces or extends the backing list and then triggers a refresh. getView reuses row views
 * through a ViewHolder kept in each view's tag.
 */
package com.welmeto.xsq.activity.bbs.post;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.xsq.model.buy.SubCommentModel;
import com.welmeto.xsq.utils.EmotionsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @content: 回复消息
 */
public class PostReplyAdapter extends BaseAdapter {

    private List<SubCommentModel> datas = new ArrayList<>();
    private LayoutInflater inflater;


    public PostReplyAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SubCommentModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup group) {
        ViewHolder vh;
        // A recycled view already carries its ViewHolder in its tag, set when it was first
        // inflated in the branch below.
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            cv = inflater.inflate(R.layout.item_post_reply, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(position);
        return cv;
    }

    public void addAll(List<SubCommentModel> datas, boolean isLoadMore) {
        // With isLoadMore false the old rows are dropped first. A null list then leaves the
        // adapter empty, or unchanged when loading more, but the refresh still runs.
        if (!isLoadMore) this.datas.clear();
        if (datas != null) this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private SimpleDraweeView img;
        private TextView nikeName;
        private TextView replyCmt;

        public ViewHolder(View cv) {
            img = (SimpleDraweeView) cv.findViewById(R.id.sdv_avatar);
            nikeName = (TextView) cv.findViewById(R.id.nikeName);
            replyCmt = (TextView) cv.findViewById(R.id.replyCmt);
        }

        public void bindData(int position) {
            SubCommentModel item = getItem(position);
            // Prefixing with an empty string turns a null URL into the text "null" instead of
            // passing null to Uri.parse.
            img.setImageURI(Uri.parse("" + item.getHeaderImgUrl()));
            nikeName.setText(item.getName());
            replyCmt.setText(EmotionsManager.getInstance().getEmotions(item.getContent()));
        }
    }

}
