/*
 * Sets up the after-sale application screen by supplying what BaseApplyCustomerServiceActivity
 * asks for: a layout, the view ids for the reason, description, image upload and submit controls,
 * the action bar setup, a reason-dialog style, and an upload flag. When the base reports success,
 * applySuccess shows the server message or a default one, posts RefreshMemberOrder so open order
 * screens reload, and closes.
 */
package com.welmeto.xsq.activity.buy.member;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.BaseApplyCustomerServiceActivity;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;

import de.greenrobot.event.EventBus;

/**
 * 申请售后：原因用滚轮选择，照片可选（最多 3 张）。提交成功后刷新订单并关闭。
 */
public class ApplyCustomerServiceActivity extends BaseApplyCustomerServiceActivity {

    /**
     * The order goes in under the BuyerOrderModel class-name key.
     */
    public static void startActivity(Context context, BuyerOrderModel orderModel) {
        Intent intent = new Intent(context, ApplyCustomerServiceActivity.class);
        intent.putExtra(BuyerOrderModel.class.getSimpleName(), orderModel);
        context.startActivity(intent);
    }

    @Override
    public void applySuccess(String msg) {
        // Falls back to a default text when the server sends an empty or null message.
        ToastUtils.toast(TextUtils.isEmpty(msg) ? "申请已提交" : msg);
        // Posted before finishing so that order lists and details subscribed to this event reload
        // with the new status.
        EventBus.getDefault().post(new RefreshMemberOrder());
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_customer_service;
    }

    @Override
    public int getApplyReasonId() {
        return R.id.applyReason;
    }

    @Override
    public int getApplyDescribeId() {
        return R.id.applyDescribe;
    }

    @Override
    public int getImgUploadId() {
        return R.id.imgUpload;
    }

    @Override
    public int getSubmitId() {
        return R.id.submit;
    }

    @Override
    public void initActionBar() {
        mActionBar.setActionBarTitle("申请售后");
        mActionBar.addBackActionButton();
    }

    @Override
    public int getSelectCausaDialogStyle() {
        // The base class receives style 1 for the reason-selection dialog.
        return 1;
    }

    @Override
    public boolean isUploadImg() {
        // This screen reports false to the base class for image upload.
        return false;
    }
}
