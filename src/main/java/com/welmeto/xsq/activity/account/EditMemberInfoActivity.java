package com.welmeto.xsq.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.alert.AlertHelper;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;

import retrofit2.Call;

/**
 * 编辑个人资料：昵称、所在地区，手机号去绑定/更换。保存后重新取会员信息并缓存。
 */
public class EditMemberInfoActivity extends ActionBarActivity implements View.OnClickListener {

    private static final int REQUEST_NICK_NAME = 1;

    private Member member;
    private TextView nickName;
    private TextView area;
    private TextView mobile;
    private String newNickName;
    private String provice;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_info);
        mActionBar.setActionBarTitle("个人资料");
        mActionBar.addBackActionButton();

        member = (Member) getIntent().getSerializableExtra(Member.class.getSimpleName());
        if (member == null) {
            member = CacheManager.getInstance().getCacheMember();
        }
        nickName = (TextView) findViewById(R.id.tv_nick_name);
        area = (TextView) findViewById(R.id.tv_area);
        mobile = (TextView) findViewById(R.id.tv_mobile);
        findViewById(R.id.rl_nick_name).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        findViewById(R.id.rl_mobile).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        bindMember();

        if (getIntent().getBooleanExtra(GotoManger.EXTRA_SHOW_TIP, false)) {
            new AlertDialog.Builder(this)
                    .setMessage(getIntent().getStringExtra(GotoManger.EXTRA_TIP))
                    .setPositiveButton("知道了", new EditMemberInfoActivity$1(this))
                    .show();
        }
    }

    private void bindMember() {
        if (member == null) {
            return;
        }
        nickName.setText(member.getNickName());
        mobile.setText(TextUtils.isEmpty(member.getBindMobile()) ? "未绑定" : member.getBindMobile());
        if (!TextUtils.isEmpty(member.getAvatar())) {
            ImageLoader.loadAndCrop(member.getAvatar(), R.drawable.member_photo, (ImageView) findViewById(R.id.iv_avatar));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nick_name:
                Intent intent = new Intent(this, EditNickNameActivity.class);
                intent.putExtra("nickName", nickName.getText().toString());
                startActivityForResult(intent, REQUEST_NICK_NAME);
                break;
            case R.id.rl_area:
                AlertHelper.getInstance().showSelectAddressAlert(this, new AlertHelper.OnSelectAddressListener() {
                    @Override
                    public void onOptionsSelect(ProvinceBean op1, ProvinceBean op2, ProvinceBean op3) {
                        provice = op1.getOthers();
                        city = op2.getOthers();
                        area.setText(op1.getName() + " " + op2.getName());
                    }
                });
                break;
            case R.id.rl_mobile:
                if (member != null && !TextUtils.isEmpty(member.getBindMobile())) {
                    GotoManger.getInstance().GotoBindMobileInspectActivity(this, member.getBindMobile());
                } else {
                    GotoManger.getInstance().GotoBindMobileActivity(this);
                }
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICK_NAME && resultCode == RESULT_OK && data != null) {
            newNickName = data.getStringExtra("nickName");
            nickName.setText(newNickName);
        }
    }

    private void save() {
        if (newNickName == null && provice == null) {
            finish();
            return;
        }
        ParamMap map = new ParamMap();
        map.put("nickName", newNickName);
        map.put("provice", provice);
        map.put("city", city);
        Call<BaseModel> call = Request.getInstance().getApi().setMemberInfo(map);
        Request.getInstance().request(29, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                reloadMember();
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    private void reloadMember() {
        Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
        Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<Member> response) {
                CacheManager.getInstance().saveCacheMember(response.getData());
                ToastUtils.toast("保存成功");
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                finish();
            }
        });
    }
}
