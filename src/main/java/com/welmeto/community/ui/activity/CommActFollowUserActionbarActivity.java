/*
 * Member list for one act, built on the parent user list. launch stores actCode in the intent,
 * onCreate reads it back, and getCall asks getActMemberList for each page with it.
 */
package com.welmeto.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import retrofit2.Call;

import com.welmeto.xsq.http.core.Request;

/**
 * 关注某个演出的会员列表（extra "actCode"）。
 */
public class CommActFollowUserActionbarActivity extends CommUserListActionbarActivity {
    private String actCode;

    public static void launch(Context context, String actCode) {
        context.startActivity(new Intent(context, CommActFollowUserActionbarActivity.class).putExtra("actCode", actCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that actCode is already set if the parent requests a page
        // during its setup.
        actCode = getIntent().getStringExtra("actCode");
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("感兴趣的人");
    }

    @Override
    protected Call getCall(String page, String count) {
        return Request.getInstance().getCommApi().getActMemberList(page, count, actCode);
    }
}
