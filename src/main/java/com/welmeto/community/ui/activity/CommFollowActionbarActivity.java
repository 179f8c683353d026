/*
 * Following list built on the parent user list. launch stores memberId in the intent, onCreate
 * reads it back, and getCall requests each page from getFollowList with list type "1".
 */
package com.welmeto.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import retrofit2.Call;

import com.welmeto.xsq.http.core.Request;

/**
 * 会员关注的人（extra "memberId"，type "1"）。
 */
public class CommFollowActionbarActivity extends CommUserListActionbarActivity {
    private String memberId;

    public static void launch(Activity context, String memberId) {
        context.startActivity(new Intent(context, CommFollowActionbarActivity.class).putExtra("memberId", memberId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that getCall has memberId if the parent loads a page during
        // its setup.
        memberId = getIntent().getStringExtra("memberId");
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("关注");
    }

    @Override
    protected Call getCall(String page, String count) {
        return Request.getInstance().getCommApi().getFollowList(page, count, memberId, "1");
    }
}
