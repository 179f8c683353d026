/*
 * Collects an order review: an overall rating from a radio group, per-item scores in
 * GiveAMarkView, and free text, then sends them to orderComment. onCreate reads the order from the
 * intent, shows its summary and loads the score items with initOrderComment. submit checks the
 * scores and text, builds the parameters, and on success posts RefreshMemberOrder and closes.
 */
package com.welmeto.xsq.activity.buy.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.EvaluationModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.widget.view.GiveAMarkView;
import com.welmeto.xsq.widget.view.MemberOdInfoView;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 评价订单：好评/中评/差评、各项打分（initOrderComment 给出项目）和评价内容；提交 orderComment。
 */
public class EvaluationOrderActivity extends ActionBarActivity {

    private BuyerOrderModel orderModel;
    /**
     * Holds score items only after initOrderComment succeeds with data; getDatas() being null
     * means no per-item scoring is asked for.
     */
    private GiveAMarkView markView;
    private RadioGroup goodGroup;
    private EditText content;

    public static void startActivity(Context context, BuyerOrderModel orderModel) {
        Intent intent = new Intent(context, EvaluationOrderActivity.class);
        intent.putExtra(BuyerOrderModel.class.getSimpleName(), orderModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_order);
        mActionBar.setActionBarTitle("评价");
        mActionBar.addBackActionButton();
        orderModel = (BuyerOrderModel) getIntent().getSerializableExtra(BuyerOrderModel.class.getSimpleName());
        ((MemberOdInfoView) findViewById(R.id.orderInfo)).setData(orderModel);
        markView = (GiveAMarkView) findViewById(R.id.markView);
        goodGroup = (RadioGroup) findViewById(R.id.goodGroup);
        content = (EditText) findViewById(R.id.content);
        ((TextView) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        initOrderComment();
    }

    /**
     * The score items depend on the order, so they are requested by order id. A failure is only
     * logged: the form stays usable and simply has no score items.
     */
    private void initOrderComment() {
        Call<BaseModel<EvaluationModel>> call = Request.getInstance().getApi().initOrderComment(orderModel.getOrderId());
        Request.getInstance().request(55, call, new LoadingCallback<BaseModel<EvaluationModel>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<EvaluationModel> response) {
                // With a null payload the mark view is left without items, and submit then skips
                // both the score check and the scores parameter.
                if (response.getData() != null) {
                    markView.setDatas(response.getData().getScores());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.INIT_ORDER_COMMENT", t.getRawMessage());
            }
        });
    }

    /** 选中的评价：1 好评，2 中评，3 差评 */
    String isGood() {
        // Any checked id other than middle or bad, including no selection (-1), counts as good, so
        // the value is always "1", "2" or "3".
        int id = goodGroup.getCheckedRadioButtonId();
        if (id == R.id.rbMiddle) {
            return "2";
        } else if (id == R.id.rbBad) {
            return "3";
        }
        return "1";
    }

    void submit() {
        // The scores are checked before the text, so a form missing both reports the score message
        // first.
        if (markView.getDatas() != null && !markView.isPass()) {
            ToastUtils.toast("请为每一项打分");
            return;
        }
        // Trimmed first, so text made only of whitespace counts as empty.
        String comment = content.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.toast("请输入评价内容");
            return;
        }
        ParamMap map = new ParamMap();
        map.put("orderId", orderModel.getOrderId());
        map.put("isGood", isGood());
        map.put("actComment", comment);
        if (markView.getDatas() != null) {
            // The score items are sent as a single JSON string under "scores" and not as separate
            // fields.
            map.put("scores", new Gson().toJson(markView.getDatas()));
        }
        Call<BaseModel> call = Request.getInstance().getApi().orderComment(map);
        Request.getInstance().request(54, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("评价成功");
                EventBus.getDefault().post(new RefreshMemberOrder());
                // Posting RefreshMemberOrder before closing lets the order screens reload and
                // update their buttons.
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is only logged; the form stays open with what the user entered.
                IyouLog.e("ApiEnum.ORDER_COMMENT", t.getRawMessage());
            }
        });
    }
}
