/*
 * Shows the delivery-state panel for one ticket order, reading an AssistantTicketsModel and an
 * order id from its arguments in onCreateView and rendering them through setData. The model's
 * status picks one of three panels via changeView. In state "0" a rush button can send an urge
 * request; when it succeeds, a message dialog opens and the model is marked as urged, so later
 * taps do nothing. The call and logistics buttons go through showDialog. While its view exists the
 * fragment listens on EventBus, and an isShowTimeEvent hides the rush button unless the order is
 * already urged.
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
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.view.CallDialog;
import com.welmeto.xsq.widget.view.SendMsgDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;

@NBSInstrumented
public class NormalTckFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private TextView tvStateTag;
    private TextView tvSellerTag;
    private Button btnRush;
    private TextView ibCall;

    private RelativeLayout itemRush;

    private TextView tvLogisticsId;
    private Button btnLogistics;
    private RelativeLayout itemLogistics;

    private RelativeLayout itemEnd;
    private TextView tvEndTip;
    private TextView tvEndTipMessage;
    private TextView tvlogisticsTip;

    private Dialog messageDialog;
    private Dialog callDialog;

    private AssistantTicketsModel model;
    private String orderId;

    /**
     * Type codes accepted by showDialog; LOGISTICS_DIALOG opens an activity rather than a dialog.
     */
    private final int MESSAGE_DIALOG = 0;
    private final int CALL_DIALOG = 1;
    private final int LOGISTICS_DIALOG = 2;
    /**
     * Posts the urge request (request id 102) for the given order. On success the button text and
     * the model's urge status are updated locally, so onClick's guard blocks a second urge without
     * refetching. On failure only a toast shows the error and nothing else changes.
     */
    private void urgeSend(String orderId){
        Call<BaseModel> call = Request.getInstance().getApi().urgeSend(orderId);
        Request.getInstance().request(102, call, new LoadingCallback<BaseModel>(getActivity(),true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                showDialog(MESSAGE_DIALOG);
                btnRush.setText(getString(R.string.rushed));
                // Setting "1" here is the value the rush branch of onClick and onEventMain test,
                // so the order counts as urged from now on.
                model.setUrgeStatus("1");
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_take_ticket_normal, container, false);
        // Registration is guarded because EventBus rejects registering the same subscriber twice;
        // it is undone in onDestroyView.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();

        // getArguments must be non-null. The bundle is the one TakeTicketFragment.initFragment
        // builds, with the model as a Serializable under "assistantTickets" and the id under
        // "orderId". A missing model leaves every panel as inflated.
        model = (AssistantTicketsModel) getArguments().get("assistantTickets");
        orderId = getArguments().getString("orderId");

        if(model != null){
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
        btnRush.setOnClickListener(this);
        ibCall.setOnClickListener(this);
        btnLogistics.setOnClickListener(this);
    }

    private void initView() {
        tvStateTag = (TextView) rootView.findViewById(R.id.tv_state_tag);
        tvSellerTag = (TextView) rootView.findViewById(R.id.tv_seller_tag);
        btnRush = (Button) rootView.findViewById(R.id.btn_rush);
        ibCall = (TextView) rootView.findViewById(R.id.ib_call);

        itemRush = (RelativeLayout) rootView.findViewById(R.id.item_rush);

        tvLogisticsId = (TextView) rootView.findViewById(R.id.tv_logistics_id);
        btnLogistics = (Button) rootView.findViewById(R.id.lookup_logistics);
        itemLogistics = (RelativeLayout) rootView.findViewById(R.id.item_logistics);

        itemEnd = (RelativeLayout) rootView.findViewById(R.id.item_end);
        tvEndTip = (TextView) rootView.findViewById(R.id.tv_end_tip);
        tvlogisticsTip = (TextView) rootView.findViewById(R.id.tv_tip_logistics);
        tvEndTipMessage = (TextView) rootView.findViewById(R.id.tv_end_tip_message);
    }

    /**
     * Fills the seller and status tags, then shows the panel for the model's status. Any status
     * other than "0", "1" or "2" sets only the tags and leaves panel visibility unchanged.
     */
    private void setData(){
        tvStateTag.setText(model.getOrderStatusName());
        tvSellerTag.setText(String.format(getString(R.string.seller), model.getSellerName()));
        if(TextUtils.equals("0", model.getStatus())){
            changeView("0");
            // If either stored flag is true, the rush button appears only for an already-urged
            // order (urge status "1"); with both flags false it is always shown. For example,
            // isshowtime true with urge status "0" hides it.
            if(SharedValueUtils.getBoolean("isshowtime", false) || SharedValueUtils.getBoolean("showend", false)){
                ViewUtils.changeVisibility(btnRush, TextUtils.equals("1", model.getUrgeStatus()) ? View.VISIBLE : View.GONE);
            }else{
                ViewUtils.changeVisibility(btnRush, View.VISIBLE);
            }
            // The label follows getIsUrge, not getUrgeStatus: "1" shows the rush text and any
            // other value shows the rushed text.
            btnRush.setText(TextUtils.equals("1", model.getIsUrge()) ? getString(R.string.rush) : getString(R.string.rushed));
        }else if(TextUtils.equals("1", model.getStatus())){
            changeView("1");
            tvLogisticsId.setText(String.format(getString(R.string.logistics_id), model.getExpressSn()));
            tvlogisticsTip.setText(model.getTipMsg());
        }else if(TextUtils.equals("2", model.getStatus())){
            changeView("2");
            tvEndTip.setText(getString(R.string.may_your_happy));
            tvEndTipMessage.setText(model.getTipMsg());
        }
    }

    /**
     * The message and call dialogs are built on first use and reused afterwards. The call dialog
     * keeps the model it was given when first created.
     */
    private void showDialog(int type){
        if(type == MESSAGE_DIALOG){
            if(messageDialog == null){
                messageDialog = new SendMsgDialog(getActivity(), BlurUtil.getBlurView(getActivity()));
            }
            messageDialog.show();
        }else if(type == CALL_DIALOG){
            if(callDialog == null){
                callDialog = new CallDialog(getActivity(), BlurUtil.getBlurView(getActivity()), model);
            }
            callDialog.show();
        }else if(type == LOGISTICS_DIALOG){
            GotoManger.getInstance().GotoAssistantLogisticsProcessActivity(getActivity(), orderId);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.ib_call:
                showDialog(CALL_DIALOG);
                break;
            case R.id.lookup_logistics:
                showDialog(LOGISTICS_DIALOG);
                break;
            case R.id.btn_rush:
                //判断是否催单
                if(!TextUtils.equals("1", model.getUrgeStatus())){
                    // Only reached when the order is not yet urged, so repeated taps after a
                    // successful urge send nothing.
                    urgeSend(orderId);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows exactly one of the three panels for state "0", "1" or "2" and hides the others; any
     * other string hides all three. For example, "1" makes only itemLogistics visible.
     */
    public void changeView(String state) {
        ViewUtils.changeVisibility(itemRush, TextUtils.equals("0", state) ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(itemLogistics, TextUtils.equals("1", state) ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(itemEnd, TextUtils.equals("2", state) ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEventMain(BaseEvent event){
        // Applies the same rule setData uses when the isshowtime flag is on: the rush button is
        // hidden unless the urge status is "1".
        if(event instanceof isShowTimeEvent){
            if(!TextUtils.equals("1", model.getUrgeStatus())){
                ViewUtils.changeVisibility(btnRush, View.GONE);
            }
        }
    }
}
