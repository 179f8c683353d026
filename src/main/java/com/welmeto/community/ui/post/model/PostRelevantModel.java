/*
 * Data bean for one related-post row, holding a read-only title, image URL and post id, and
 * returning item_comm_post_relevant as the layout that displays it.
 */
package com.welmeto.community.ui.post.model;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;

public class PostRelevantModel extends DataBean {
    private String title;
    private String postImgUrl;
    private String postId;

    public String getPostImgUrl() {
        return postImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPostId() {
        return postId;
    }

    @Override
    public int getItemLayoutId(IListAdapter iListAdapter) {
        return R.layout.item_comm_post_relevant;
    }
}
