/*
 * Fans screen built on the parent user list. launch stores memberId in the intent, onCreate reads
 * it before the parent sets up, and getCall requests each page from getFansList with list type
 * "2".
 */
package com.welmeto.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import retrofit2.Call;

import com.welmeto.xsq.http.core.Request;

/**
 * 会员的粉丝列表（extra "memberId"，type "2"）。回关粉丝后成为互相关注（"3"）。
 */
public class CommFansActionbarActivity extends CommUserListActionbarActivity {
    private String memberId;

    public static void launch(Activity context, String memberId) {
        context.startActivity(new Intent(context, CommFansActionbarActivity.class).putExtra("memberId", memberId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that getCall has memberId if the parent loads a page during
        // its setup.
        memberId = getIntent().getStringExtra("memberId");
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("粉丝");
    }

    @Override
    protected Call getCall(String page, String count) {
        return Request.getInstance().getCommApi().getFansList(page, count, memberId, "2");
    }

    @Override
    protected String getFollowStatus() {
        return "3";
    }
}
