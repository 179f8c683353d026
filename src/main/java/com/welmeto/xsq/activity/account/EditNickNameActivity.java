package com.welmeto.xsq.activity.account;

import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.widget.edit.EditLayout1;

/**
 * 修改昵称：以 RESULT_OK 和 "nickName" 返回。
 */
public class EditNickNameActivity extends ActionBarActivity {

    EditLayout1 name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        mActionBar.setActionBarTitle("修改昵称");
        mActionBar.addBackActionButton();

        name = (EditLayout1) findViewById(R.id.name);
        name.setHint("请输入昵称");
        name.setText(getIntent().getStringExtra("nickName"));
        findViewById(R.id.btn_submit).setOnClickListener(new EditNickNameActivity$1(this));
    }
}
