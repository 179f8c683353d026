/*
 * Third step of listing a ticket: it receives the partly built CreateTckReq from the price step.
 * The seller picks a seat type, fills in seat details in SellTckInfoView, can open the event's
 * seat map, and adds a remark. tckReq is shared with SellTckInfoView through its listener, and
 * createTck reads vsId from it without setting it here. createTck validates, completes the
 * request, encrypts its JSON form and submits it. On success it broadcasts a refresh, sets
 * RESULT_OK so the price step closes too, and opens the seller manager.
 */
package com.welmeto.xsq.activity.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.seller.manager.SellerManagerActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.enums.EnumTckSeatType;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.req.CreateTckReq;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.widget.popupwindow.SeatMapPop;
import com.welmeto.xsq.widget.view.SellTckInfoView;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 我要卖票第三步：座位类型（连座/不连座填看台、排和座位号，无座填张数）、座位图、备注，提交 createTck。
 */
public class SellerEditTicketInfoActivity extends ActionBarActivity {

    private CreateTckReq tckReq;
    private SellTckInfoView sellTckInfoView;
    private EditText remark;
    /**
     * Starts as TYPE_0, which is also the mode given to SellTckInfoView before any radio button is
     * checked.
     */
    private EnumTckSeatType seatType = EnumTckSeatType.TYPE_0;
    private SeatMapPop seatMapPop;
    private View seatMapBtn;

    /**
     * The request travels as a Serializable extra keyed by its class's simple name, and onCreate
     * reads it back with the same key.
     */
    public static void startActivityForResult(Activity activity, CreateTckReq req, int requestCode) {
        Intent intent = new Intent(activity, SellerEditTicketInfoActivity.class);
        intent.putExtra(CreateTckReq.class.getSimpleName(), req);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_edit_ticket_info);
        mActionBar.setActionBarTitle("票品信息");
        mActionBar.addBackActionButton();
        // Precondition: the caller passed a request with tips info, because both are read below
        // without checks.
        tckReq = (CreateTckReq) getIntent().getSerializableExtra(CreateTckReq.class.getSimpleName());
        ((TextView) findViewById(R.id.tckInfo)).setText(tckReq.getTipsInfo().getActName() + "\n"
                + tckReq.getTipsInfo().getEventName() + "  票面￥" + tckReq.getTipsInfo().getFacePrice()
                + "  售价￥" + tckReq.getFixPrice());
        sellTckInfoView = (SellTckInfoView) findViewById(R.id.sellTckInfoView);
        // The view reads and changes this same tckReq and its dId through the listener; viewChange
        // does nothing here.
        sellTckInfoView.setOnRefreshViewListener(new SellTckInfoView.OnRefrashViewListener() {
            @Override
            public void viewChange() {
            }

            @Override
            public CreateTckReq obtainTckReq() {
                return tckReq;
            }

            @Override
            public String obtainDid() {
                return tckReq.getdId();
            }
        });
        sellTckInfoView.setMode(seatType);
        ((RadioGroup) findViewById(R.id.seatType)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two known buttons maps to TYPE_0, including -1
                // when the group is cleared.
                seatType = checkedId == R.id.seatType1 ? EnumTckSeatType.TYPE_1
                        : checkedId == R.id.seatType2 ? EnumTckSeatType.TYPE_2 : EnumTckSeatType.TYPE_0;
                sellTckInfoView.setMode(seatType);
            }
        });
        remark = (EditText) findViewById(R.id.remark);
        seatMapBtn = findViewById(R.id.seatMap);
        seatMapBtn.setOnClickListener(new SellerEditTicketInfoClickListener(this));
        findViewById(R.id.commission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SellerEditTicketInfoActivity.this, CommissionInformationActivity.class));
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTck();
            }
        });
    }

    /** 场次座位图 */
    void seatMap() {
        // The popup is built on the first tap for the request's event and reused on later taps.
        if (seatMapPop == null) {
            seatMapPop = new SeatMapPop(this, tckReq.getEventId());
        }
        seatMapPop.showAsDropDown(seatMapBtn);
    }

    void createTck() {
        String quantity = sellTckInfoView.getQuantity();
        // With seats, the section, the row and at least one seat number are required and copied
        // in. Without seats, the section, the rows and the seat list are cleared, so values left
        // from an earlier seated choice are not sent.
        if (sellTckInfoView.isHasSeat()) {
            if (TextUtils.isEmpty(tckReq.getVsId())) {
                ToastUtils.toast("请选择场区");
                return;
            }
            if (TextUtils.isEmpty(sellTckInfoView.getRows())) {
                ToastUtils.toast("请输入排号");
                return;
            }
            if (sellTckInfoView.getSeatNos().isEmpty()) {
                ToastUtils.toast("请添加座位号");
                return;
            }
            tckReq.setRows(sellTckInfoView.getRows());
            tckReq.setSeatNoList(sellTckInfoView.getSeatNos());
        } else {
            tckReq.setVsId(null);
            tckReq.setRows(null);
            tckReq.setSeatNoList(null);
        }
        // An empty quantity is caught before the comparison, and zero or negative values are
        // refused.
        if (TextUtils.isEmpty(quantity) || BigDecimalUtils.compareTo(quantity, "0") <= 0) {
            ToastUtils.toast("请输入票品数量");
            return;
        }
        tckReq.setQuantity(quantity);
        tckReq.setSeatType(seatType.getCode());
        tckReq.setRemark(remark.getText().toString().trim());
        // The bound mobile comes from the cached member when there is one; otherwise the field
        // keeps what the request already held.
        Member member = CacheManager.getInstance().getCacheMember();
        if (member != null) {
            tckReq.setBindMobile(member.getBindMobile());
        }
        String token;
        try {
            // The whole request is sent as one encrypted token of its JSON form. Any exception
            // during encryption stops the submit with a toast.
            token = new AESCrypt().encrypt(new Gson().toJson(tckReq));
        } catch (Exception e) {
            ToastUtils.toast("数据加密失败");
            return;
        }
        Call<BaseModel> call = Request.getInstance().getApi().createTck(token);
        Request.getInstance().request(69, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("挂票成功，可在票品仓库查看");
                // Posting RefreshMemberOrder reaches whatever is subscribed on the default
                // EventBus.
                EventBus.getDefault().post(new RefreshMemberOrder());
                // This RESULT_OK is what makes SellerSubmitTckInfoActivity finish in
                // onActivityResult, so only the seller manager screen opened next is left from
                // this flow.
                setResult(RESULT_OK);
                SellerManagerActivity.startActivity(SellerEditTicketInfoActivity.this);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the screen stays open with the entered data, so the seller can submit
                // again.
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
