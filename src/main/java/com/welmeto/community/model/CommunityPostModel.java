/*
 * Bundles one post, its comment block and the circle it belongs to. Each is returned as stored,
 * with no defaults filled in.
 */
package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.CommunityModel;

public class CommunityPostModel extends DataBean {
    private PostComment comList;
    private PostModel post;
    private CommunityModel circlrInfo;

    public PostModel getPost() {
        return post;
    }

    public PostComment getComList() {
        return comList;
    }

    public CommunityModel getCirclrInfo() {
        return circlrInfo;
    }
}
