/*
 * Club member list built on the parent user list. It takes no extras, and getCall asks
 * getGyxMemberList for each page, passing page and count through unchanged.
 */
package com.welmeto.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import retrofit2.Call;

import com.welmeto.xsq.http.core.Request;

/**
 * 俱乐部会员列表。
 */
public class CommClubUserActionbarActivity extends CommUserListActionbarActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CommClubUserActionbarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the parent's setup has run.
        mActionBar.setActionBarTitle("俱乐部会员");
    }

    @Override
    protected Call getCall(String page, String count) {
        return Request.getInstance().getCommApi().getGyxMemberList(page, count);
    }
}
