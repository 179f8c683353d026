/*
 * Second step of selling: it loads the event's face prices as radio buttons, takes the seller's
 * asking price, and shows the commission and the price cap. Choosing a face price fetches its cap
 * through getMaxPrice. Each edit of the price restarts a 0.8-second
 * SellerSubmitTckInfoCountDownTimer built with this activity. next validates and builds a
 * CreateTckReq, then opens SellerEditTicketInfoActivity for a result. A RESULT_OK from it closes
 * this screen as well.
 */
package com.welmeto.xsq.activity.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.TicketMapTicketPiceModel;
import com.welmeto.xsq.model.req.CreateTckReq;
import com.welmeto.xsq.model.req.CreateTckReqTipsInfo;
import com.welmeto.xsq.model.seller.MaxPriceModel;
import com.welmeto.xsq.model.seller.SellerEventModel;
import com.welmeto.xsq.widget.edit.EditLayout1;

import java.util.List;

import retrofit2.Call;

/**
 * 我要卖票第二步：选票面价（getFacePrices），填售价；停止输入后算佣金（specialFeePer），
 * 售价不能超过上限（getMaxPrice）。下一步填票品信息（SellerEditTicketInfoActivity）。
 */
public class SellerSubmitTckInfoActivity extends ActionBarActivity {

    /**
     * Request code for the edit step; only RESULT_OK under this code closes this screen.
     */
    private static final int REQUEST_EDIT = 6601;
    /** 佣金按快递配送算 */
    static final String PATTERN = "0";

    private ActModel actModel;
    private SellerEventModel eventModel;
    private RadioGroup facePrices;
    EditLayout1 fixPrice;
    private TextView feeInfo;
    private TextView maxPriceInfo;
    /**
     * At most one countdown is live: each edit cancels the previous one before creating the next.
     */
    private SellerSubmitTckInfoCountDownTimer timer;
    /**
     * Null until a face price button is tapped, and next refuses to continue while it is null.
     */
    private TicketMapTicketPiceModel facePrice;
    /**
     * The cap for the chosen face price. It is null while unknown or after a failed lookup, and in
     * that case next skips the cap check.
     */
    private String maxPrice;
    /**
     * Cleared on every edit, so a fee computed for older text is not kept alongside the new price.
     */
    private SpecialFeePerModel feeModel;

    public static void startActivity(Activity activity, ActModel actModel, SellerEventModel eventModel) {
        Intent intent = new Intent(activity, SellerSubmitTckInfoActivity.class);
        intent.putExtra(ActModel.class.getSimpleName(), actModel);
        intent.putExtra(SellerEventModel.class.getSimpleName(), eventModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_submit_tck_info);
        mActionBar.setActionBarTitle("填写售价");
        mActionBar.addBackActionButton();
        actModel = (ActModel) getIntent().getSerializableExtra(ActModel.class.getSimpleName());
        eventModel = (SellerEventModel) getIntent().getSerializableExtra(SellerEventModel.class.getSimpleName());
        ((TextView) findViewById(R.id.eventInfo)).setText(actModel.getActName() + "\n" + eventModel.getTimeD() + " "
                + eventModel.getWeek() + " " + eventModel.getTimeH());
        facePrices = (RadioGroup) findViewById(R.id.facePrices);
        fixPrice = (EditLayout1) findViewById(R.id.fixPrice);
        feeInfo = (TextView) findViewById(R.id.feeInfo);
        maxPriceInfo = (TextView) findViewById(R.id.maxPriceInfo);
        fixPrice.setHint("请输入售价（元/张）");
        // Only digits and dots can be typed, so no sign or exponent reaches the price checks.
        fixPrice.setDigits("0123456789.");
        fixPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 停止输入 0.8 秒后再算佣金
                feeModel = null;
                if (timer != null) {
                    timer.cancel();
                }
                // Total time and interval are both 800 ms, so the countdown finishes 0.8 s after
                // the last keystroke. For example, typing "1", "2", "0" 300 ms apart leaves one
                // countdown, ending 0.8 s after the "0".
                timer = new SellerSubmitTckInfoCountDownTimer(SellerSubmitTckInfoActivity.this, 800, 800);
                timer.start();
            }
        });
        findViewById(R.id.commission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SellerSubmitTckInfoActivity.this, CommissionInformationActivity.class));
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        getFacePrices();
    }

    private void getFacePrices() {
        int eventId;
        try {
            // A non-numeric event id becomes 0, and the request is still sent.
            eventId = Integer.parseInt(eventModel.getEventId());
        } catch (NumberFormatException e) {
            eventId = 0;
        }
        Call<BaseModel<List<TicketMapTicketPiceModel>>> call = Request.getInstance().getApi().postTicketTicketPice(actModel.getActCode(), eventId);
        Request.getInstance().request(call, new LoadingCallback<BaseModel<List<TicketMapTicketPiceModel>>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<List<TicketMapTicketPiceModel>> response) {
                final List<TicketMapTicketPiceModel> list = response.getData();
                // Old buttons are removed first so a second load does not duplicate them; null
                // data leaves the group empty.
                facePrices.removeAllViews();
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    final TicketMapTicketPiceModel m = list.get(i);
                    // 第一项“不限”（没有票面价）是购票页筛选用的，卖票要选具体的票面价
                    if (TextUtils.isEmpty(m.getFacePrice())) {
                        continue;
                    }
                    RadioButton rb = new RadioButton(SellerSubmitTckInfoActivity.this);
                    // Each button needs its own id for the RadioGroup to keep exactly one checked.
                    rb.setId(View.generateViewId());
                    rb.setText("￥" + m.getFacePrice() + (TextUtils.isEmpty(m.getContent()) ? "" : " " + m.getContent()));
                    // The selection is stored by this click listener, not read from the group's
                    // checked id. Each tap stores the model and fetches its cap again.
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            facePrice = m;
                            getMaxPrice();
                        }
                    });
                    facePrices.addView(rb);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void getMaxPrice() {
        // The old cap is cleared first, so if this lookup fails, next applies no cap instead of
        // the previous face price's cap.
        maxPrice = null;
        maxPriceInfo.setText("");
        Call<BaseModel<MaxPriceModel>> call = Request.getInstance().getApi().getMaxPrice(eventModel.getEventId(),
                actModel.getActCode(), String.valueOf(facePrice.getdId()));
        Request.getInstance().request(309, call, new LoadingCallback<BaseModel<MaxPriceModel>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<MaxPriceModel> response) {
                if (response.getData() != null) {
                    maxPrice = response.getData().getMaxPrice();
                    maxPriceInfo.setText("售价上限：￥" + maxPrice);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is only logged; the user sees no cap line, and none is enforced.
                IyouLog.e("ApiEnum.GET_MAX_PRICE", t.getRawMessage());
            }
        });
    }

    /** 按售价算佣金和到手价 */
    void specialFeePer(String price) {
        // A blank, zero or negative price clears the fee line, and no request is sent.
        if (TextUtils.isEmpty(price) || BigDecimalUtils.compareTo(price, "0") <= 0) {
            feeInfo.setText("");
            return;
        }
        Call<BaseModel<SpecialFeePerModel>> call = Request.getInstance().getApi().specialFeePer(eventModel.getEventId(), price, PATTERN);
        Request.getInstance().request(68, call, new LoadingCallback<BaseModel<SpecialFeePerModel>>() {
            @Override
            public void onSuccess(BaseModel<SpecialFeePerModel> response) {
                feeModel = response.getData();
                if (feeModel != null) {
                    // For example, a feePer of 5, a fee of 10 and an income of 190 read as a 5%
                    // rate, ￥10 commission and ￥190 take-home per ticket.
                    feeInfo.setText("佣金比例 " + feeModel.getFeePer() + "%，每张佣金￥" + feeModel.getFee()
                            + "，每张到手￥" + feeModel.getIncome());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure shows its message in the fee line itself instead of a toast.
                feeInfo.setText(t.getMessage());
            }
        });
    }

    void next() {
        // The checks run in order (face price, price, cap), so only the first problem is reported.
        String price = fixPrice.getText();
        if (facePrice == null) {
            ToastUtils.toast("请选择票面价");
            return;
        }
        if (TextUtils.isEmpty(price) || BigDecimalUtils.compareTo(price, "0") <= 0) {
            ToastUtils.toast("请输入售价");
            return;
        }
        // The cap applies only once one is known. With a cap of "500", a price of "500.5" is
        // refused.
        if (!TextUtils.isEmpty(maxPrice) && BigDecimalUtils.compareTo(price, maxPrice) > 0) {
            ToastUtils.toast("售价不能高于￥" + maxPrice);
            return;
        }
        CreateTckReq req = new CreateTckReq();
        req.setActCode(actModel.getActCode());
        req.setEventId(eventModel.getEventId());
        req.setdId(String.valueOf(facePrice.getdId()));
        req.setFixPrice(price);
        // The event's "1"-or-other string flags become booleans on the request.
        req.setIsPassed(TextUtils.equals("1", eventModel.getIsPassed()));
        req.setIsTckLast(TextUtils.equals("1", eventModel.getIsTckLast()));
        req.setIsLastDayThePassed(TextUtils.equals("1", eventModel.getIsLastDayThePassed()));
        req.setIsLastThePassed(TextUtils.equals("1", eventModel.getIsLastThePassed()));
        // The tips info carries the activity name, the time text (date and hour joined), the
        // weekday, pId and the face price, for the edit step to display.
        CreateTckReqTipsInfo tipsInfo = new CreateTckReqTipsInfo(actModel.getActName(),
                eventModel.getTimeD() + " " + eventModel.getTimeH(), eventModel.getWeek(), eventModel.getpId());
        tipsInfo.setFacePrice(facePrice.getFacePrice());
        req.setTipsInfo(tipsInfo);
        SellerEditTicketInfoActivity.startActivityForResult(this, req, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the edit step, keeps this screen open so the
        // price can be changed.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending countdown is cancelled so it does not fire after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 佣金（specialFeePer）：比例（%）、每张佣金和每张到手价。
     */
    public static class SpecialFeePerModel {
        private String feePer;
        private String fee;
        private String income;

        public String getFeePer() {
            return feePer;
        }

        public String getFee() {
            return fee;
        }

        public String getIncome() {
            return income;
        }
    }
}
