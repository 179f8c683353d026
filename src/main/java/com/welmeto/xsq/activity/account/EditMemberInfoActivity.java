/*
 * Lets the member edit avatar, nickname and region, and routes to the phone binding flow. The
 * member comes from the intent or, failing that, the cache, and bindMember fills the views from
 * it. Each edit is held in newNickName, provice/city or imgUrl until the save button is pressed.
 * save posts the changes, then reloadMember fetches the member again, caches it and closes the
 * page. The avatar is uploaded as soon as it is picked, so imgUrl already holds the server URL at
 * save time, and onRestart redraws only the phone line from the cache.
 */
package com.welmeto.xsq.activity.account;

import android.content.DialogInterface;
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
import com.google.gson.Gson;
import com.welmeto.xsq.model.photo.UpLoadResult;
import com.welmeto.xsq.widget.alert.AlertHelper;
import com.welmeto.xsq.widget.img.upload.UploadHelper;
import com.welmeto.xsq.widget.popupwindow.SelectPicPopupWindow;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;
import com.welmeto.xsq.widget.view.AddressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Response;
import retrofit2.Call;

/**
 * 编辑个人资料：头像（拍照或相册，先上传）、昵称、所在地区，手机号去绑定/更换。保存后重新取会员信息并缓存。
 */
public class EditMemberInfoActivity extends ActionBarActivity implements View.OnClickListener {

    /** 不与拍照（UploadHelper.REQUEST_CODE_CAMERA = 1）、相册（1001）的请求码相撞。 */
    private static final int REQUEST_NICK_NAME = 2;
    /** 上传头像的业务代码 */
    private static final String UPLOAD_FROM_AVATAR = "10";

    /**
     * Stays null if neither the intent nor the cache holds a member; bindMember then leaves the
     * views empty and the phone row opens the plain binding screen.
     */
    private Member member;
    private TextView nickName;
    private TextView area;
    private TextView mobile;
    /**
     * newNickName, provice and imgUrl stay null until the user changes them; save treats all three
     * being null as nothing to save.
     */
    private String newNickName;
    private String provice;
    /**
     * Set only together with provice from the region picker, so it never changes on its own.
     */
    private String city;
    String imgUrl;
    private ImageView avatar;
    private SelectPicPopupWindow picPopup;
    /**
     * Camera target file, recorded by the popup's select callback before the camera result comes
     * back.
     */
    private File picFile;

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
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        avatar.setOnClickListener(this);
        findViewById(R.id.rl_nick_name).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        findViewById(R.id.rl_mobile).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        bindMember();

        // Callers can ask for a one-off message dialog on entry, with its text taken from the
        // EXTRA_TIP extra.
        if (getIntent().getBooleanExtra(GotoManger.EXTRA_SHOW_TIP, false)) {
            new AlertDialog.Builder(this)
                    .setMessage(getIntent().getStringExtra(GotoManger.EXTRA_TIP))
                    .setPositiveButton("知道了", new TipDismissListener(this))
                    .show();
        }
    }

    private void bindMember() {
        if (member == null) {
            return;
        }
        nickName.setText(member.getNickName());
        showMobile();
        if (!TextUtils.isEmpty(member.getProvice())) {
            // Province names are looked up under parent id "1" and the city under the province's
            // code. For provice "P" and city "C" the label shows P's name, a space, then C's name
            // under P; a code missing from the table contributes "".
            area.setText(regionName("1", member.getProvice()) + " " + regionName(member.getProvice(), member.getCity()));
        }
        if (!TextUtils.isEmpty(member.getAvatar())) {
            ImageLoader.loadAndCrop(member.getAvatar(), R.drawable.member_photo, avatar);
        }
    }

    private void showMobile() {
        mobile.setText(TextUtils.isEmpty(member.getBindMobile()) ? "未绑定" : member.getBindMobile());
    }

    /** 地区表里 parentId 之下代码为 regionId 的地区名，与选地区时显示的名称相同。 */
    private String regionName(String parentId, String regionId) {
        // Returns "" when the table is missing, when the parent has no entry, or when no child's
        // code (getOthers) matches.
        Map<String, ArrayList<ProvinceBean>> regions = AddressView.getRegions(this);
        if (regions != null && regions.containsKey(parentId)) {
            for (ProvinceBean bean : regions.get(parentId)) {
                if (bean.getOthers().equals(regionId)) {
                    return bean.getName();
                }
            }
        }
        return "";
    }

    /** 从绑定/更换手机号回来：BindMobileActivity 已把新号码存进缓存的会员。 */
    @Override
    protected void onRestart() {
        super.onRestart();
        // This also runs after returning from the nickname editor or the photo picker; only the
        // phone line is redrawn, so unsaved edits on screen are kept.
        Member cached = CacheManager.getInstance().getCacheMember();
        if (cached != null) {
            member = cached;
            showMobile();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // 拍照或从相册选一张，结果回到 onActivityResult 后上传
                if (picPopup == null) {
                    picPopup = new SelectPicPopupWindow(this, new SelectPicPopupWindow.OnSelectListener() {
                        @Override
                        public void onSelect(File file) {
                            picFile = file;
                        }
                    });
                }
                picPopup.show();
                break;
            case R.id.rl_nick_name:
                Intent intent = new Intent(this, EditNickNameActivity.class);
                // The current label text is passed, so the editor starts from what is shown,
                // including an unsaved new name.
                intent.putExtra("nickName", nickName.getText().toString());
                startActivityForResult(intent, REQUEST_NICK_NAME);
                break;
            case R.id.rl_area:
                AlertHelper.getInstance().showSelectAddressAlert(this, new AlertHelper.OnSelectAddressListener() {
                    @Override
                    public void onOptionsSelect(ProvinceBean op1, ProvinceBean op2, ProvinceBean op3) {
                        // Region codes (getOthers) are stored for saving, while the label shows
                        // names; nothing is sent until save.
                        provice = op1.getOthers();
                        city = op2.getOthers();
                        area.setText(op1.getName() + " " + op2.getName());
                    }
                });
                break;
            case R.id.rl_mobile:
                // A bound number must first be verified on the old phone; with no member or no
                // number, binding starts directly.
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
        // A nickname result needs both RESULT_OK and data; a cancelled editor leaves newNickName
        // unchanged.
        if (requestCode == REQUEST_NICK_NAME && resultCode == RESULT_OK && data != null) {
            newNickName = data.getStringExtra("nickName");
            nickName.setText(newNickName);
        } else if (requestCode == UploadHelper.REQUEST_CODE_CAMERA && resultCode == RESULT_OK && picFile != null) {
            // The camera result carries no path, so the file recorded by the popup is uploaded.
            uploadAvatar(picFile.getAbsolutePath());
        } else if (requestCode == UploadHelper.REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            if (paths != null && !paths.isEmpty()) {
                // Only the first picked path is uploaded, since a single avatar is set.
                uploadAvatar(paths.get(0));
            }
        }
    }

    /**
     * 上传选好的图片；成功后显示新头像，保存时以 IMGURL 提交。
     */
    private void uploadAvatar(String path) {
        UploadHelper.upload(UPLOAD_FROM_AVATAR, new UploadHelper.OnUploadImageCallback() {
            @Override
            public void onSuccess(Response response, String p) {
                // Parsing runs on the upload callback's thread before switching to the UI thread;
                // any read or JSON error leaves result null, which the UI step reports as
                // "头像上传失败".
                UpLoadResult result = null;
                try {
                    result = new Gson().fromJson(response.body().string(), UpLoadResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final UpLoadResult r = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code "000" counts as success; otherwise the server message is shown
                        // and imgUrl keeps its earlier value.
                        if (r != null && TextUtils.equals("000", r.getCode())) {
                            imgUrl = r.getImgUrl();
                            ImageLoader.loadAndCrop(imgUrl, R.drawable.member_photo, avatar);
                        } else {
                            ToastUtils.toast(r == null ? "头像上传失败" : r.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("头像上传失败");
                    }
                });
            }
        }, null, path);
    }

    private void save() {
        // Nothing was changed, so the page closes without a request; a changed region alone is
        // enough to send one.
        if (newNickName == null && provice == null && imgUrl == null) {
            finish();
            return;
        }
        ParamMap map = new ParamMap();
        // Fields the user did not change are put into the map as null values.
        map.put("nickName", newNickName);
        map.put("provice", provice);
        map.put("city", city);
        map.put("IMGURL", imgUrl);
        Call<BaseModel> call = Request.getInstance().getApi().setMemberInfo(map);
        Request.getInstance().request(29, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // The saved data is read back from the server instead of patching the cached
                // member locally.
                reloadMember();
            }

            // On failure nothing here calls finish, so the screen stays open for another try.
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
                // Replaces the cached member that onRestart and the other account screens read.
                CacheManager.getInstance().saveCacheMember(response.getData());
                ToastUtils.toast("保存成功");
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // A failed reload still closes the page, but without the success toast and with
                // the old member left in the cache.
                finish();
            }
        });
    }

    static class TipDismissListener implements DialogInterface.OnClickListener {
        final EditMemberInfoActivity activity;

        TipDismissListener(EditMemberInfoActivity editMemberInfoActivity) {
            this.activity = editMemberInfoActivity;
        }

        /**
         * Only dismisses the dialog; which button was pressed, given by which, is ignored.
         */
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
