/*
 * Shows the delivery state of one ticket order, taken from the "assistantTickets" argument. It
 * lets the user urge the seller through a network call or open a dialog for calling the seller.
 * setData chooses what to show from the order status and from the shared "isshowtime" and
 * "showend" flags. A bus event that marks the show as started hides the urge button unless the
 * order was already urged. The message and call dialogs are built on first use and reused after
 * that.
 */
package com.welmeto.xsq.fragment.helper;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.BaseEvent;
import com.welmeto.xsq.model.eventbus.isShowTimeEvent;
import com.welmeto.xsq.model.helper.AssistantTicketsModel;
import com.welmeto.xsq.utils.BlurUtil;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.view.CallDialog;
import com.welmeto.xsq.widget.view.SendMsgDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;

@NBSInstrumented
public class LastTckFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlLastRush;
    private TextView tvTipLast;
    private Button btnRushLast;
    private TextView ibCall;
    private View rootView;
    private TextView tvTime, tvStateTag, tvSellerTag, tvTimeTag;
    private RelativeLayout rlState;
    private AssistantTicketsModel model;
    private String orderId;

    private Dialog messageDialog;
    private Dialog callDialog ;
    /**
     * Codes passed to showDialog: MESSAGE_DIALOG selects the sent-message dialog and CALL_DIALOG
     * the call dialog.
     */
    private  final int MESSAGE_DIALOG =0;
    private  final int CALL_DIALOG =1;


    /**
     * Sends the urge request with request code 102. On success it shows the message dialog,
     * relabels the button, and sets urge status "1", which makes onClick skip any later request.
     * On failure the exception message is shown as a toast.
     */
    private void urgeSend(String orderId) {
        Call<BaseModel> call = Request.getInstance().getApi().urgeSend(orderId);
        Request.getInstance().request(102, call, new LoadingCallback<BaseModel>(getActivity(), true, true) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                showDialog(0);
                btnRushLast.setText(getString(R.string.rushed));
                model.setUrgeStatus("1");
            }

            @Override
            public void onFailed(FlowException exception) {
                ToastUtils.toast(exception.getMessage());

            }
        });

    }

    /**
     * Each dialog is built on first use with a blurred view from the activity and then reused. The
     * call dialog keeps the model it was created with. Codes other than the two constants do
     * nothing.
     */
    private void showDialog(int index) {
        if(index==MESSAGE_DIALOG){
            if (messageDialog == null) {
                messageDialog = new SendMsgDialog(getActivity(), BlurUtil.getBlurView(getActivity()));
            }
            messageDialog.show();
        }else if(index==CALL_DIALOG){
            if(callDialog ==null){
                callDialog = new CallDialog(getActivity(),BlurUtil.getBlurView(getActivity()),model);
            }
            callDialog.show();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_take_ticket_last, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        // Without an "assistantTickets" model, setData is skipped and the views keep their
        // inflated state.
        model = (AssistantTicketsModel) getArguments().get("assistantTickets");
        orderId = getArguments().getString("orderId");
        if (model != null) {
            setData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    private void initListener() {
        btnRushLast.setOnClickListener(this);
        ibCall.setOnClickListener(this);
    }

    private void initView() {
        ibCall = (TextView) rootView.findViewById(R.id.ib_call);
        btnRushLast = (Button) rootView.findViewById(R.id.btn_rush_last);
        rlLastRush = (RelativeLayout) rootView.findViewById(R.id.rl_last_rush);
        tvTipLast = (TextView) rootView.findViewById(R.id.tv_tip_last);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvStateTag = (TextView) rootView.findViewById(R.id.tv_state_tag);
        tvSellerTag = (TextView) rootView.findViewById(R.id.tv_seller_tag);
        rlState = (RelativeLayout) rootView.findViewById(R.id.rl_state);
        tvTimeTag = (TextView) rootView.findViewById(R.id.tv_time_tag);
    }

    /**
     * Statuses "0" and "1" show the last-send row and time, while "2" shows only the closing tip.
     * For any other status only the first button-visibility choice applies.
     */
    private void setData() {
        tvStateTag.setText(model.getOrderStatusName());
        tvSellerTag.setText(String.format(getString(R.string.seller), model.getSellerName()));
        ibCall.setText(getString(R.string.call_seller));
        // Once the show has started, the urge button stays visible only if the order was already
        // urged. Statuses "0" and "1" repeat this check, also counting "showend".
        if(SharedValueUtils.getBoolean("isshowtime", false)){//开场了
            ViewUtils.changeVisibility(btnRushLast, TextUtils.equals("1", model.getUrgeStatus())?View.VISIBLE:View.GONE);
        }else{//未开场;
            ViewUtils.changeVisibility(btnRushLast, View.VISIBLE);
        }
        if (TextUtils.equals("0", model.getStatus())) {
            ViewUtils.changeVisibility(rlLastRush, View.VISIBLE);
            ViewUtils.changeVisibility(tvTipLast, View.GONE);
            tvTime.setText(model.getLastSendTime());
            if(SharedValueUtils.getBoolean("isshowtime", false)||SharedValueUtils.getBoolean("showend", false)){//如果已经完结
                ViewUtils.changeVisibility(btnRushLast,TextUtils.equals("1", model.getUrgeStatus())?View.VISIBLE:View.GONE);
            }else{//如果未完结
                ViewUtils.changeVisibility(btnRushLast, View.VISIBLE);
            }
            // For status "0", an isUrge of "1" gives the rush label. Status "1" below maps the
            // same value to rushed.
            btnRushLast.setText(TextUtils.equals("1", model.getIsUrge()) ? getString(R.string.rush) : getString(R.string.rushed));
        } else if (TextUtils.equals("1", model.getStatus())) {
            ViewUtils.changeVisibility(rlLastRush, View.VISIBLE);
            ViewUtils.changeVisibility(tvTipLast, View.GONE);
            tvTime.setText(model.getLastSendTime());
            if(SharedValueUtils.getBoolean("isshowtime", false)||SharedValueUtils.getBoolean("showend", false)){//如果已经完结
                ViewUtils.changeVisibility(btnRushLast,TextUtils.equals("1", model.getUrgeStatus())?View.VISIBLE:View.GONE);
            }else{//如果未完结
                ViewUtils.changeVisibility(btnRushLast, View.VISIBLE);
            }
            btnRushLast.setText(TextUtils.equals("1", model.getIsUrge()) ? getString(R.string.rushed) : getString(R.string.rush));
        } else if (TextUtils.equals("2", model.getStatus())) {
            //2	已送达
            ViewUtils.changeVisibility(tvTipLast, View.VISIBLE);
            ViewUtils.changeVisibility(rlLastRush, View.GONE);
            ViewUtils.changeVisibility(tvTipLast, View.VISIBLE);
            tvTipLast.setText(getString(R.string.may_your_happy));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.btn_rush_last:
                // An order with urge status "1" was already urged, so no second request is sent.
                if (!TextUtils.equals("1",model.getUrgeStatus())) {
                    urgeSend(orderId);
                }
                break;
            case R.id.ib_call:
                showDialog(CALL_DIALOG);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Subscribe
    public void onEventMain(BaseEvent event){
        if(event instanceof isShowTimeEvent){
            //开场后
            if(!TextUtils.equals("1",model.getUrgeStatus())){//未催单
                ViewUtils.changeVisibility(btnRushLast,View.GONE);
            }

        }
    }
}
