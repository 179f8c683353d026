/*
 * Pairs the circle and the post data; the two fields are only read through getters.
 */
package com.welmeto.publicRes;

public class FindPostInfoReq {
    private CircleModel circleInfo;
    private PostModel   postInfo;

    public CircleModel getCircleInfo() {
        return circleInfo;
    }

    public PostModel getPostInfo() {
        return postInfo;
    }
}
