/*
 * Shows one ticketed event at a time from a list passed in the fragment arguments, with left and
 * right arrows to step through it, a countdown to the start for an ongoing event or the
 * start-to-end range for a passed one, and a row of action buttons. onCreateView registers for bus
 * events, binds the views, reads the arguments, and then initFragment picks the first index to
 * show. changeData renders that index and tells ticketListener about it. It also writes the shared
 * values "showend", "isshowtime" and "differenceTime", which other screens such as LastTckFragment
 * read back. Button clicks either open screens, show a QR dialog, or pass a page number to
 * pagelistener.
 */
package com.welmeto.xsq.fragment.helper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.countdown.CountdownView;
import com.welmeto.xsq.activity.account.helper.AssistantUtil;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.fragment.helper.callback.ChangePageListener;
import com.welmeto.xsq.model.QrCodeModel;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.eventbus.BaseEvent;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.helper.HelperActModel;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.dialog.QrDialog;
import com.welmeto.xsq.widget.text.autofit.AutofitTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

@NBSInstrumented
public class FirstFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton ibLeft, ibRight, ibClose;
    private TextView tvTitle, tvCtvTimeTag;
    private AutofitTextView tvShowTime;
    private TextView tvBtn1, tvBtn2, tvBtn3, tvBtn4;
    private CountdownView ctvTime;
    private LinearLayout llLast, llBottomBtns;
    private View rootview;
    private String orderId;


    /**
     * Set to 1 by tv_btn1 and to 2 by tv_btn2 for non-electronic tickets, then passed to
     * pagelistener.
     */
    private int pageIndex;//点击购买须知和开场倒计时跳转页面
    private List<HelperActModel> datas;//活动数据
    private int index;//当前页面指针
    /**
     * Device clock minus server clock in milliseconds, e.g. device 1,000,500 and server 1,000,000
     * give 500; it is used to estimate the current server time.
     */
    private long differenceTime = 0l;
    /**
     * Stays true until the first ongoing event is rendered; after that the stored clock offset is
     * reused instead of measured again.
     */
    private boolean isFrist = true;
    private HelperActModel actModel;
    /**
     * Holds the last icon set by setBtnDrawable; tvBtn2 reuses it as its top compound drawable.
     */
    private Drawable drawable = null;
    private QrDialog qrDialog;
    private ChangePageListener pagelistener;//开场中、结束、查看购买
    private ChangeTicketListener ticketListener;//修改索引后跟随变动

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check skips registering when this instance is already registered, since EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootview = inflater.inflate(R.layout.fragment_helper, container, false);
        initView();
        initListener();
        ctvTime.setFillZero(false);
        // initIntent must run before initFragment, because initFragment needs datas and orderId.
        // Views must already be bound, since changeData writes to them.
        initIntent();
        initFragment();
        return rootview;
    }

    private void initListener() {
        ibRight.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibClose.setOnClickListener(this);
        tvBtn1.setOnClickListener(this);
        tvBtn2.setOnClickListener(this);
        tvBtn3.setOnClickListener(this);
        tvBtn4.setOnClickListener(this);
    }

    private void initView() {
        ctvTime = (CountdownView) rootview.findViewById(R.id.ctv_time);
        tvTitle = (TextView) rootview.findViewById(R.id.tv_title);
        ibRight = (ImageButton) rootview.findViewById(R.id.ib_right);
        ibLeft = (ImageButton) rootview.findViewById(R.id.ib_left);
        ctvTime = (CountdownView) rootview.findViewById(R.id.ctv_time);
        tvShowTime = (AutofitTextView) rootview.findViewById(R.id.tv_show_time);
        llLast = (LinearLayout) rootview.findViewById(R.id.ll_last);
        tvCtvTimeTag = (TextView) rootview.findViewById(R.id.tv_ctv_time_tag);
        ibClose = (ImageButton) rootview.findViewById(R.id.ib_close);
        llBottomBtns = (LinearLayout) rootview.findViewById(R.id.ll_bottom_btns);
        tvBtn1 = (TextView) rootview.findViewById(R.id.tv_btn1);
        tvBtn2 = (TextView) rootview.findViewById(R.id.tv_btn2);
        tvBtn3 = (TextView) rootview.findViewById(R.id.tv_btn3);
        tvBtn4 = (TextView) rootview.findViewById(R.id.tv_btn4);
    }

    /**
     * Only RefreshMemberOrder has an effect here: it hides tvBtn2. Any other BaseEvent is ignored.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof RefreshMemberOrder) {
            tvBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * With no arguments, datas and orderId stay null. Clearing the bundle means a second call
     * would find neither key.
     */
    private void initIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            datas = (List<HelperActModel>) bundle.getSerializable("actlist");
            orderId = bundle.getString("orderId");
            bundle.clear();
        }
    }

    /**
     * When an orderId was passed, the first item with an equal order id is shown. If no item
     * matches, nothing is rendered and index stays 0. Without an orderId, the first item is shown.
     */
    private void initFragment() {
        if (!TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals(datas.get(i).getOrderId(), orderId)) {
                    changeData(i);
                    return;
                }

            }
            return;
        }
        changeData(0);
    }

    /**
     * 更改索引
     *
     * @param index
     */
    private void changeData(int index) {
        //更新页面
        this.index = index;
        // The listener hears the new index before the empty-list check, so it is told even when
        // there is nothing to render.
        if (ticketListener != null) {
            ticketListener.getIndex(index);
        }
        if (datas == null || datas.isEmpty()) {
            return;
        }
        actModel = datas.get(index);
        tvTitle.setText(actModel.getActName());

        if (TextUtils.equals("1", datas.get(index).getIsPassed())) {
            //＊1	活动已结束,赋值 if 完结 else
            ViewUtils.changeVisibility(llLast, View.VISIBLE);
            ViewUtils.changeVisibility(tvCtvTimeTag, View.GONE);
            ViewUtils.changeVisibility(ctvTime, View.GONE);
            // The time value is expected as "start,end"; for example "A,B" is shown as "A至B". Only
            // the first two parts are used.
            if (!TextUtils.isEmpty(actModel.getTime()) && actModel.getTime().contains(",")) {
                String[] times = actModel.getTime().split(",");
                tvShowTime.setText(times[0] + "至" + times[1]);
                //判断是否超时 时间格式可能错误
                if (TimeUtils.getLastFormat(actModel.getServerTime()) > TimeUtils.getLastFormat(times[1])) {//如果超时
                    // showend is true only when the server time is later than the end part,
                    // comparing the values returned by TimeUtils.getLastFormat.
                    SharedValueUtils.saveBoolean("showend", true);
                } else {//没超时
                    SharedValueUtils.saveBoolean("showend", false);
                }
            }
        } else {
            //＊0	活动进行中
            ViewUtils.changeVisibility(llLast, View.GONE);
            ViewUtils.changeVisibility(tvCtvTimeTag, View.VISIBLE);
            ViewUtils.changeVisibility(ctvTime, View.VISIBLE);
            SharedValueUtils.saveBoolean("showend", false);
            // The clock offset is measured once, from the first ongoing event rendered, and
            // stored. Later renders in this instance read it back, falling back to 0 if it is
            // missing.
            if (isFrist) {
                isFrist = false;
                differenceTime = System.currentTimeMillis() - TimeUtils.getMillisecond(actModel.getServerTime());
                SharedValueUtils.saveLong("differenceTime", differenceTime);
            } else {
                differenceTime = SharedValueUtils.getLong("differenceTime", 0l);
            }
            // The countdown is the start time minus the estimated server now. For example, a start
            // of 10,000, a device time of 9,000 and an offset of 500 give a server now of 8,500
            // and a countdown of 1,500 ms.
            long countDownTime = TimeUtils.getMillisecond(actModel.getTime())
                    - (System.currentTimeMillis() - differenceTime);
            ctvTime.start(countDownTime);
            // A non-positive countdown means the event has already started, so isshowtime is set
            // at once. Otherwise the end listener sets it when the countdown finishes.
            if (countDownTime <= 0l) {
                SharedValueUtils.saveBoolean("isshowtime", true);
            } else {
                SharedValueUtils.saveBoolean("isshowtime", false);
                ctvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        SharedValueUtils.saveBoolean("isshowtime", true);
                    }
                });
            }
        }
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the title does not
        // shift when paging reaches either end of the list.
        ViewUtils.changeVisibility(ibLeft, index == 0 ? View.INVISIBLE : View.VISIBLE);
        ViewUtils.changeVisibility(ibRight, index == datas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        llBottomBtns.setVisibility(View.VISIBLE);
        // A delivery style of 1 is the electronic-ticket case. There, tvBtn2 appears only when a
        // QR code string is present, and qrType 1 picks the scan_take label over scan_in.
        if (datas.get(this.index).getElecTckDeliveryStyle() == 1) {
//            电子票
            if (actModel.getOrderQrCode().isEmpty()) {
                //未获取到二维码
                tvBtn2.setVisibility(View.GONE);
            } else {
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn2.setText(actModel.getQrType() == 1 ? getResources().getString(R.string.scan_take) : getResources().getString(R.string.scan_in));
                setBtnDrawable(R.drawable.icon_helper_scan);
                tvBtn2.setCompoundDrawables(null, drawable, null, null);//底部图片
            }
        } else {
            //非电子票
            tvBtn2.setVisibility(View.VISIBLE);
            setBtnDrawable(R.drawable.icon_helper_ticket);
            tvBtn2.setText("取票小伙伴");
        }
    }

    /**
     * setCompoundDrawables draws a drawable using the bounds already set on it, so the bounds are
     * set to the drawable's minimum size first.
     */
    private void setBtnDrawable(int drawableId) {
        drawable = getContext().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvBtn2.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private Handler handler = new Handler() {
    };

    //开场倒计时索引的传送
    public void getPageIndex(ChangePageListener pagelistener) {
        this.pagelistener = pagelistener;
    }

    //修改索引后跟随变动
    public void getTicketIndex(ChangeTicketListener ticketListener) {
        this.ticketListener = ticketListener;
    }

    @Override
    public void onClick(View v) {
        // The click-tracing enter and exit calls wrap the whole switch.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.ib_close:
                getActivity().finish();
                break;
            case R.id.ib_right:
                // Paging only moves within 0 to size-1; taps at either end do nothing.
                if (index + 1 < datas.size()) {
                    changeData(index + 1);
                }
                break;
            case R.id.ib_left:
                if (index - 1 >= 0) {
                    changeData(index - 1);
                }
                break;
            case R.id.tv_btn1://购买须知
                pageIndex = 1;
                if (pagelistener != null) {
                    pagelistener.getIndex(pageIndex);
                }
                break;
            // For electronic tickets, the QR dialog is created once and reused. Its data is
            // rebuilt from the current actModel on each tap, so paging is reflected.
            case R.id.tv_btn2://开场倒计时
                if (datas.get(index).getElecTckDeliveryStyle() == 1) {
                    if (qrDialog == null) {
                        qrDialog = new QrDialog(getActivity());
                    }
//                    将数据传入二维码工具类并显示
                    qrDialog.setData(new QrCodeModel.Builder()
                            .qrCodeModel(actModel.getOrderId(), actModel.getActName(),
                                    actModel.getFacePrice(), actModel.getQuantity(),
                                    actModel.getActTimeDesc(), actModel.getAreaSeat(),
                                    actModel.getOrderQrCode(), actModel.getQrType()
                            ).build());
                    qrDialog.getDialog().show();
                } else {
                    pageIndex = 2;
                    if (pagelistener != null) {
                        pagelistener.getIndex(pageIndex);
                    }
                }
                break;
            case R.id.tv_btn3://查看购买
                AssistantUtil.getInstance().drawingCache(getActivity());
                // Uses the order id stored in shared values, falling back to the id from the
                // arguments when none is stored.
                GotoManger.getInstance().GotoAssistantCommentActivity(getActivity(), SharedValueUtils.getString("orderId", orderId), true);

                break;
            case R.id.tv_btn4://寻找场馆
                ActModel venueModel = new ActModel();
                // The venue lookup passes the order id through the act-code field of a fresh
                // ActModel.
                venueModel.setActCode(SharedValueUtils.getString("orderId", orderId));
                GotoManger.getInstance().GotoAssistantVenuesActivity(getActivity(), venueModel);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Callback implemented by the host to follow the index changes made by changeData.
     */
    public interface ChangeTicketListener {
        void getIndex(int index);
    }
}
