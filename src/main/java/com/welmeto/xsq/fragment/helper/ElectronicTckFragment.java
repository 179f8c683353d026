/*
 * Shows the e-ticket state of an order from the "assistantTickets" model and "orderId" passed in
 * the fragment arguments. setData picks a layout by the model's status: "0" shows the urge-to-send
 * row, while "1" and "2" list ticket codes through a CodeAdapter. The urge button sends a request
 * and, on success, marks the model as urged, so later clicks and show-time events leave the button
 * alone. The fragment subscribes to EventBus between onCreateView and onDestroyView. The call
 * button opens a dialog that is built once and reused.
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
import android.widget.ListView;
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
import com.welmeto.xsq.widget.adapter.CodeAdapter;
import com.welmeto.xsq.widget.view.CallDialog;
import com.welmeto.xsq.widget.view.SendMsgDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;

@NBSInstrumented public class ElectronicTckFragment extends BaseFragment
        implements View.OnClickListener {

    private View rootView;
    private TextView tvStateTag;
    private TextView tvSellerTag;
    private Button btnRush;
    private TextView ibCall;
    private RelativeLayout itemRush;
    private TextView tvEndTip;
    private ListView lvTickets;
    private Dialog messageDialog;
    /**
     * Dialog type codes compared in showDialog to choose which dialog to open.
     */
    private final int MESSAGE_DIALOG = 0;
    private final int CALL_DIALOG = 1;
    private Dialog callDialog;
    private CodeAdapter codeAdapter;
    private AssistantTicketsModel model;
    private TextView tvElectronicTip;
    private final int LOGISTICS_DIALOG = 2;
    private String orderId;


    private void urgeSend(String orderId) {
        Call<BaseModel> call = Request.getInstance().getApi().urgeSend(orderId);
        // The request is tagged 102; success and failure are both handled on the callback below.
        Request.getInstance().request(102, call, new LoadingCallback<BaseModel>(getActivity(),
                true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // Confirms the urge with the message dialog, then relabels the button as already
                // urged.
                showDialog(MESSAGE_DIALOG);
                btnRush.setText(getString(R.string.rushed));
                // Updating the local model makes onClick skip further requests and keeps
                // onEventMain from hiding the button.
                model.setUrgeStatus("1");
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_take_ticket_electronic, container, false);
        // greenrobot EventBus rejects registering the same subscriber twice, so registration
        // happens only when this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        // Arguments must be set before the fragment is shown, since getArguments() is dereferenced
        // directly; the model is cast from whatever was stored under "assistantTickets".
        model = (AssistantTicketsModel) getArguments().get("assistantTickets");
        orderId = getArguments().getString("orderId");

        // Without a model the views keep their layout defaults and setData is skipped.
        if (model != null) {
            setData();
        }
        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        btnRush.setOnClickListener(this);
        ibCall.setOnClickListener(this);
    }

    private void initView() {
        tvStateTag = (TextView) rootView.findViewById(R.id.tv_state_tag);
        tvSellerTag = (TextView) rootView.findViewById(R.id.tv_seller_tag);
        btnRush = (Button) rootView.findViewById(R.id.btn_rush);
        ibCall = (TextView) rootView.findViewById(R.id.ib_call);
        itemRush = (RelativeLayout) rootView.findViewById(R.id.item_rush);
        tvEndTip = (TextView) rootView.findViewById(R.id.tv_end_tip);
        lvTickets = (ListView) rootView.findViewById(R.id.lv_tickets);
        tvElectronicTip = (TextView) rootView.findViewById(R.id.tv_electronic_tip);

    }

    private void setData() {
        // The seller name is inserted into the R.string.seller format string.
        tvSellerTag.setText(String.format(getString(R.string.seller), model.getSellerName()));
        if (TextUtils.equals("0", model.getStatus())) {
            changeView("0");
            tvStateTag.setText(model.getOrderStatusName());
            // If either shared flag "isshowtime" or "showend" is true, the button is visible only
            // when urgeStatus is "1"; with both false it is always visible.
            if (SharedValueUtils.getBoolean("isshowtime", false) || SharedValueUtils.getBoolean(
                    "showend", false)) {
                ViewUtils.changeVisibility(btnRush,
                        TextUtils.equals("1", model.getUrgeStatus()) ? View.VISIBLE : View.GONE);
            } else {
                ViewUtils.changeVisibility(btnRush, View.VISIBLE);
            }

            // The label is "rush" when isUrge is "1" and "rushed" for any other value, including
            // null.
            btnRush.setText(TextUtils.equals("1", model.getIsUrge()) ? getString(R.string.rush)
                    : getString(R.string.rushed));
        } else if (TextUtils.equals("1", model.getStatus())) {

            changeView("1");

            tvElectronicTip.setText(model.getTipMsg());
            ViewUtils.changeVisibility(lvTickets, View.VISIBLE);
            // A fresh adapter is created and attached on each setData call for statuses "1" and
            // "2", then filled from the whole model.
            codeAdapter = new CodeAdapter(getActivity());
            lvTickets.setAdapter(codeAdapter);
            codeAdapter.setData(model);
        } else if (TextUtils.equals("2", model.getStatus())) {
            changeView("2");
            tvElectronicTip.setText(model.getTipMsg());
            tvEndTip.setText(getString(R.string.may_your_happy));
            ViewUtils.changeVisibility(lvTickets, View.VISIBLE);
            codeAdapter = new CodeAdapter(getActivity());
            lvTickets.setAdapter(codeAdapter);
            codeAdapter.setData(model);
        }
    }

    /**
     * 显示弹出框
     *
     * @param type 对话框类型
     */
    private void showDialog(int type) {
        if (type == MESSAGE_DIALOG) {
            // Each dialog is created on first use and reused afterwards; the CallDialog keeps the
            // model it was given at creation.
            if (messageDialog == null) {
                messageDialog = new SendMsgDialog(getActivity(), BlurUtil.getBlurView(getActivity()));
            }
            messageDialog.show();
        } else if (type == CALL_DIALOG) {
            if (callDialog == null) {
                callDialog =
                        new CallDialog(getActivity(), BlurUtil.getBlurView(getActivity()), model);
            }
            callDialog.show();
        }
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_call:
                showDialog(CALL_DIALOG);
                break;
            case R.id.btn_rush:
                // A request is sent only while urgeStatus is not "1"; after a successful urge,
                // clicks do nothing.
                if (!TextUtils.equals("1", model.getUrgeStatus())) {
                    urgeSend(orderId);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Of all BaseEvent types only isShowTimeEvent is acted on; it hides the urge button unless the
     * order has already been urged.
     */
    @Subscribe public void onEventMain(BaseEvent event) {
        if (event instanceof isShowTimeEvent) {
            if (!TextUtils.equals("1", model.getUrgeStatus())) {
                ViewUtils.changeVisibility(btnRush, View.GONE);
            }
        }
    }

    /**
     * Sets visibility by status: "0" shows itemRush and tvStateTag only; "1" shows tvElectronicTip
     * only; "2" shows tvElectronicTip and tvEndTip; any other value hides all four.
     */
    public void changeView(String type) {
        ViewUtils.changeVisibility(itemRush,
                TextUtils.equals("0", type) ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(tvStateTag,
                TextUtils.equals("0", type) ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(tvElectronicTip,
                TextUtils.equals("1", type) || TextUtils.equals("2", type)
                        ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(tvEndTip,
                TextUtils.equals("2", type) ? View.VISIBLE : View.GONE);
    }
}
