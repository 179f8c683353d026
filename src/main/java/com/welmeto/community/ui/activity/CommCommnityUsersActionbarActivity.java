/*
 * Circle member list built on the parent user list. launch stores circleId in the intent, onCreate
 * reads it back, and getCall asks getcircleMemberList for each page with it.
 */
package com.welmeto.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import retrofit2.Call;

import com.welmeto.xsq.http.core.Request;

/**
 * 圈子成员列表（extra "circleId"）。
 */
public class CommCommnityUsersActionbarActivity extends CommUserListActionbarActivity {
    private String circleId;

    public static void launch(Context context, String circleId) {
        context.startActivity(new Intent(context, CommCommnityUsersActionbarActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that circleId is already set for any page request the
        // parent makes during its setup.
        circleId = getIntent().getStringExtra("circleId");
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("圈子成员");
    }

    @Override
    protected Call getCall(String page, String count) {
        return Request.getInstance().getCommApi().getcircleMemberList(page, count, circleId);
    }
}
