/*
 * Shows an order's QR code and polls the server until the order is reported finished. setData
 * fills the labels, sets flag and sends the first check; each failed check posts a delayed message
 * whose handler calls startRequest again, and the chain ends once flag is false, after a success
 * or a dismiss. On success the code area is hidden and a success panel from a ViewStub appears,
 * whose button opens a comment screen and closes the dialog.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.account.helper.AssistantCommentActivity;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.activity.buy.member.EvaluationOrderActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.QrCodeModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import mining.app.zxing.view.QrCodeView;

import retrofit2.Call;

/**
 * Description： 二维码展示
 */

public class QrDialog extends BaseDialogModel {

    private TextView tvActName;        //演出
    private TextView tvPrice;        //面值
    private TextView tvNums;        //票数
    private TextView tvSession;        //场次
    private TextView tvLocation;   //地址
    private TextView tvTitle;     //标题
    private QrCodeView codeView;
    private TextView tvTip;
    private ScrollView svCode;

    private ViewStub viewStub;
    private TextView successTitle;
    private Button btnCom;
    private QrCodeModel model;

    /**
     * 检测标志
     */
    private boolean flag;
    /**
     * Handles only the message code posted by onFailed and re-runs the check with the current
     * model. A Handler built without a Looper binds to the creating thread's looper, so QrDialog
     * must be constructed on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 170323:
                    startRequest(model);
                    break;
            }
        }
    };

    public QrDialog(Activity context) {
        this.context = context;
        builder = new CaptainDialog.Builder(context);
        // The dialog is 80% of the screen width, e.g. 1080 px gives 864 px, with height fitting
        // the content.
        dialog = builder.cancelTouchout(true)
                .view(R.layout.fragment_qr_dialog)
                .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                .widthpx((int) (ScreenUtils.getScreenW() * 0.8))
                .style(R.style.Dialog_FS)
                .build();

        tvActName = (TextView) builder.getView(R.id.tv_act_name);
        tvPrice = (TextView) builder.getView(R.id.tv_price);
        tvNums = (TextView) builder.getView(R.id.tv_nums);
        tvSession = (TextView) builder.getView(R.id.tv_session);
        tvLocation = (TextView) builder.getView(R.id.tv_location);
        tvTitle = (TextView) builder.getView(R.id.tv_title);
        codeView = (QrCodeView) builder.getView(R.id.code_view);
        tvTip = (TextView) builder.getView(R.id.tv_tip);
        svCode = (ScrollView) builder.getView(R.id.sv_code);


        // Dismissing stops polling by clearing flag and returns the views to the code state, so
        // the same instance can be shown again with new data; once inflated, a ViewStub forwards
        // setVisibility to its inflated view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                flag = false;
                if (viewStub != null) {
                    viewStub.setVisibility(View.INVISIBLE);
                }
                svCode.setVisibility(View.VISIBLE);
                svCode.setTranslationX(0);
            }
        });
    }


    public void setData(QrCodeModel model) {
        this.model = model;
        // With a null model nothing is shown or requested, though the null is still stored.
        if (dialog != null && model != null) {
            tvActName.setText(model.getActName());
            tvPrice.setText(String.format(context.getResources().getString(R.string.sell_face_price), model.getPrice()));
            tvNums.setText(String.format(context.getResources().getString(R.string.tck_nums), model.getNums()));
            tvSession.setText(String.format(context.getResources().getString(R.string.tck_session), model.getSession()));
            tvLocation.setText(String.format(context.getResources().getString(R.string.tck_location), model.getLocation()));
            // qrType 1 selects the take strings; any other value selects the scan-in strings, here
            // and in the tip and success title.
            tvTitle.setText(model.getQrType() == 1 ? context.getResources().getString(R.string.scan_take) : context.getResources().getString(R.string.scan_in));
            codeView.setQrCode(model.getQrCode(), context.getResources().getDimensionPixelOffset(R.dimen.dp200));
            tvTip.setText(model.getQrType() == 1 ? context.getResources().getString(R.string.take_in_tip) : context.getResources().getString(R.string.scan_in_tip));

            // flag must be set before startRequest, which sends nothing while it is false.
            flag = true;
            startRequest(model);
        }
    }

    private void startRequest(QrCodeModel model) {
        // Guard shared by the first call and by handler retries: after a success or dismiss, a
        // pending retry arrives here and stops.
        if (flag) {
            Call<BaseModel> call = Request.getInstance().getApi().checkOrderIsFinish(model.getOrderId());
            Request.getInstance().request(314, call, new LoadingCallback() {
                @Override
                public void onSuccess(Object baseModel) {
                    // Clearing flag ends polling; RefreshMemberOrder is posted to EventBus
                    // subscribers.
                    flag = false;
                    EventBus.getDefault().post(new RefreshMemberOrder());
                    // The stub is inflated only on the first success; later successes on the same
                    // instance just show it again.
                    if (viewStub == null) {
                        initViewStub();
                    } else {
                        viewStub.setVisibility(View.VISIBLE);
                    }
                    svCode.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(FlowException t) {
                    Message msg = Message.obtain();
                    msg.what = 170323;
                    // Any failure retries after 5 s, with no limit on attempts while flag stays
                    // true.
                    mHandler.sendMessageDelayed(msg, 5 * 1000);
                }
            });
        }
    }

    private void initViewStub() {
        svCode.setVisibility(View.GONE);
        viewStub = (ViewStub) builder.getView(R.id.stub_success);
        // inflate replaces the stub with its layout, after which the success views can be found by
        // id.
        viewStub.inflate();
        successTitle = (TextView) builder.getView(R.id.tv_title_success);
        btnCom = (Button) builder.getView(R.id.btn_comment);
        successTitle.setText(model.getQrType() == 1 ? context.getResources().getString(R.string.take_success) : context.getResources().getString(R.string.in_success));
        btnCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                // From PagerAssistantActivity the tap opens AssistantCommentActivity with the
                // order id and class name; from any other activity it opens
                // EvaluationOrderActivity only when the QR model carries a buyer order.
                if (TextUtils.equals(context.getClass().getName(), PagerAssistantActivity.class.getName())) {
                    Intent intent = new Intent(context, AssistantCommentActivity.class);
                    intent.putExtra("bitmapKey", context.getLocalClassName());
                    intent.putExtra("OrderId", model.getOrderId());
                    intent.putExtra("IsCommend", true);
                    context.startActivity(intent);
                } else {
                    if (model.getModel() != null) {
                        Intent intent = new Intent(context, EvaluationOrderActivity.class);
                        intent.putExtra(BuyerOrderModel.class.getSimpleName(), model.getModel());
                        context.startActivity(intent);
                    }
                }
                // The dialog closes after the tap whether or not a screen was started.
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
