/*
 * Hosts the ticket-pickup screen for one order. getAssistantTickets fetches an
 * AssistantTicketsModel, setData fills the header, seat list and action buttons, and initFragment
 * swaps a detail fragment into fl_content, chosen by the model's electronic and last-ticket flags.
 * The fragment is registered on EventBus from onCreate to onDestroy, and a RefreshEvent carrying
 * an order id triggers a fetch. lazyLoad only reads the stored order id, so nothing loads until
 * getAssistantTickets runs. After a failed request or a null model the retry button appears, and
 * it reloads the order id kept in shared storage.
 */
package com.welmeto.xsq.fragment.helper;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.account.helper.AssistantUtil;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.BaseEvent;
import com.welmeto.xsq.model.eventbus.RefreshEvent;
import com.welmeto.xsq.model.helper.AssistantTicketsModel;
import com.welmeto.xsq.utils.BlurUtil;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.adapter.SeatAdapter;
import com.welmeto.xsq.widget.popupwindow.SeatMapPop;
import com.welmeto.xsq.widget.view.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;

@NBSInstrumented
public class TakeTicketFragment extends LazyLoadBaseFragment implements View.OnClickListener{

    private View rootView;
    private TextView tvVenue;
    private Button btnSeat;
    private TextView tvId;
    private Button btnConfirm;
    private ListView lvList;
    private ImageButton btnClose;

    private SeatAdapter seatAdapter;
    private Button apply;
    private TextView tvTitle;

    /**
     * Seat map popup, created on the first seat-button tap and reused after that.
     */
    private SeatMapPop eventSortPop = null;
    private View blank;

    private ConfirmDialog confirmDialog;

    private AssistantTicketsModel model;
    /**
     * Order id of the most recent load; it is passed to the child fragments, the confirm dialog
     * and the comment and service screens.
     */
    private String oldOrderId;
    private View ftContentView;
    private ElectronicTckFragment electronicTckFragment;
    private LastTckFragment lastTckFragment;
    private NormalTckFragment normalTckFragment;
    private Button btnRepeat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_taketicket, container, false);
        initView();
        initListener();
        return rootView;
    }

    private void initView() {
        tvVenue = (TextView) rootView.findViewById(R.id.tv_venue);
        btnSeat = (Button) rootView.findViewById(R.id.btn_seat);
        tvId = (TextView) rootView.findViewById(R.id.tv_id);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        lvList = (ListView) rootView.findViewById(R.id.lv_list);
        btnClose = (ImageButton) rootView.findViewById(R.id.btn_close);
        blank = rootView.findViewById(R.id.blank);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        apply = (Button) rootView.findViewById(R.id.ft_ll_btn_apply);
        ftContentView = rootView.findViewById(R.id.ft_contentView);
        btnRepeat = (Button) rootView.findViewById(R.id.btn_repeat);
    }

    /**
     * Each call creates exactly one child and replaces whatever sits in fl_content. The electronic
     * flag "1" takes priority over the last-ticket flag "1"; otherwise the normal fragment is
     * used. All three get the same bundle of order id and model, so each new load rebuilds the
     * child with fresh data.
     */
    private void initFragment(){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("orderId", oldOrderId);
        bundle.putSerializable("assistantTickets", model);
        if(TextUtils.equals("1", model.getIsTckElectronic())){
            electronicTckFragment = new ElectronicTckFragment();
            electronicTckFragment.setArguments(bundle);
            transaction.replace(R.id.fl_content, electronicTckFragment);
        }else{
            if(TextUtils.equals("1", model.getIsTckLast())){
                lastTckFragment = new LastTckFragment();
                lastTckFragment.setArguments(bundle);
                transaction.replace(R.id.fl_content, lastTckFragment);
            }else{
                normalTckFragment = new NormalTckFragment();
                normalTckFragment.setArguments(bundle);
                transaction.replace(R.id.fl_content, normalTckFragment);
            }
        }

        // commitAllowingStateLoss lets the replacement go through even if the host state is
        // already saved, as can happen when a response arrives late. The cost is that this change
        // is not restored with saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void lazyLoad() {
        // Only the stored order id is read here; the fetch itself happens in getAssistantTickets.
        oldOrderId = SharedValueUtils.getString("orderId", "");
    }

    /**
     * Does nothing until onCreateRootView has set ftContentView, so an event that arrives before
     * the view exists is dropped. Otherwise it records the id, hides the content while request 101
     * is in flight and hands the result to setData.
     */
    public void getAssistantTickets(String orderId){
        if(ftContentView != null){
            oldOrderId = orderId;
            // The cached confirm dialog holds the previous order id, so it is dropped here and
            // showConfirm builds a new one for this order.
            confirmDialog = null;
            // INVISIBLE keeps the layout space during loading; the failure path uses GONE and
            // shows the retry button instead.
            ftContentView.setVisibility(View.INVISIBLE);
            Call<BaseModel<AssistantTicketsModel>> call = Request.getInstance().getApi().getAssistantTickets(orderId);
            Request.getInstance().request(101, call, new LoadingCallback<BaseModel<AssistantTicketsModel>>(getActivity(),true, true) {
                @Override
                public void onSuccess(BaseModel<AssistantTicketsModel> response) {
                    model = response.getData();
                    setData();
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.ASSISTANT_TICKETS", t.getRawMessage());
                    ToastUtils.toast(t.getMessage());
                    ViewUtils.changeVisibility(ftContentView, View.GONE);
                    ViewUtils.changeVisibility(btnRepeat, View.VISIBLE);
                }
            });
        }
    }

    private void setData(){
        if(model != null) {
            // The response can arrive after the fragment is detached, when getString and
            // getFragmentManager can no longer be used, so the update is skipped.
            if (!isAdded()) {
                return;
            }
            ftContentView.setVisibility(View.VISIBLE);
            ViewUtils.changeVisibility(btnRepeat, View.GONE);
            tvTitle.setText(model.getActName());
            tvVenue.setText(model.getVeName());
            tvId.setText(String.format(getString(R.string.order_id), model.getOrderSn()));
            // A new adapter is made on each load rather than refilling the old one.
            lvList.setAdapter(seatAdapter = new SeatAdapter(getActivity()));
            seatAdapter.setData(model.getSeats());

            if(TextUtils.equals("0",model.getStatus())){//未发货
                ViewUtils.changeVisibility(btnConfirm, View.GONE);
            }else if(TextUtils.equals("1",model.getStatus())){//已发货
                if(TextUtils.equals("1", model.getIsTckLast())){//最晚发货
                    if(TextUtils.equals("1", model.getIsPassed())){
                        // The last send time is split into a date, a space, then a start~end
                        // range, and only the date and the end of the range are kept. For example,
                        // "D 09:00~18:00" becomes "D 18:00".
                        String[] tempDate = model.getLastSendTime().split(" ");
                        String date = tempDate[0];
                        String time = tempDate[1].split("~")[1];
                        // The confirm button is shown once that end time is at or before the
                        // server time. If the end time is still ahead, the button keeps its
                        // current visibility.
                        if(TimeUtils.getMilliLast(date + " " + time) <= TimeUtils.getMilliLast(model.getServerTime())){
                            ViewUtils.changeVisibility(btnConfirm, View.VISIBLE);
                        }
                    }else{
                        // When the passed flag is not "1", the stored isshowtime flag alone
                        // decides the confirm button.
                        if(SharedValueUtils.getBoolean("isshowtime", false)){
                            ViewUtils.changeVisibility(btnConfirm, View.VISIBLE);
                        }else{
                            ViewUtils.changeVisibility(btnConfirm, View.GONE);
                        }
                    }
                }else{
                    // Orders in status "1" that are not last-ticket get the confirm button at
                    // once.
                    ViewUtils.changeVisibility(btnConfirm, View.VISIBLE);
                }
            }else if(TextUtils.equals("2",model.getStatus())){//已确认
                ViewUtils.changeVisibility(btnConfirm, View.GONE);
            }
            // The appeal button follows the model's appeal flag, whatever the status is.
            ViewUtils.changeVisibility(apply, TextUtils.equals("1",model.getIsAppeal()) ? View.VISIBLE : View.GONE);
            // Runs last, so the child fragment receives the same model that was just shown in the
            // header.
            initFragment();
        }else {
            ViewUtils.changeVisibility(btnRepeat, View.VISIBLE);
        }
    }

    private void initListener() {
        apply.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnSeat.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.btn_confirm:
                // Last-ticket orders confirm through a dialog; other orders go straight to the
                // comment screen for the current order id.
                if(TextUtils.equals("1", model.getIsTckLast())){
                    showConfirm();
                }else{
                    AssistantUtil.getInstance().drawingCache(getActivity());
                    GotoManger.getInstance().GotoAssistantCommentActivity(getActivity(), oldOrderId);
                }
                break;
            case R.id.btn_seat:
                // A seat map opens only when the model has a non-empty URL.
                if(!TextUtils.isEmpty(model.getSeatMapUrl())){
                    showEventSeat(model.getSeatMapUrl());
                }
                break;
            case R.id.ft_ll_btn_apply:
                AssistantUtil.getInstance().drawingCache(getActivity());
                BuyerOrderModel bom = new BuyerOrderModel();
                bom.setOrderId(oldOrderId);
                GotoManger.getInstance().GotoAssistantApplyCustomerServiceActivity(getActivity(), bom, model.getHotlineMobile());
                break;
            case R.id.btn_repeat:
                // Retry reloads the order id saved in shared storage, not the one from the failed
                // call.
                oldOrderId = SharedValueUtils.getString("orderId", "");
                getAssistantTickets(oldOrderId);
                break;
            case R.id.btn_close:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showConfirm(){
        if(confirmDialog == null){
            confirmDialog = new ConfirmDialog(getActivity(), BlurUtil.getBlurView(getActivity()), oldOrderId);
        }
        confirmDialog.show();
    }

    @Subscribe
    public void onEventMain(BaseEvent event){
        if(event instanceof RefreshEvent){
            getAssistantTickets(((RefreshEvent) event).getOrderId());
        }
    }

    /**
     * The popup is built once with the first URL, and later calls reuse that instance and its URL.
     * A popup that is already showing is dismissed and then shown again below the blank anchor
     * view.
     */
    private void showEventSeat(String seatUrl) {
        if (eventSortPop == null) {
            eventSortPop = new SeatMapPop(getActivity(), seatUrl, true);
            eventSortPop.topLineVisibility(View.VISIBLE);
        }
        if (eventSortPop.isShow()){
            eventSortPop.dismiss();
        }
        eventSortPop.showAsDropDown(blank);
    }
}
