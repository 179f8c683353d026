/*
 * Rebuilds a MovieSubmitModel from the launching intent, shows its summary and total, and
 * pre-fills the phone from the cached member. On submit it checks the phone, calls createOrder
 * with the show, price and seat ids, and opens payment with REQUEST_PAY on success.
 * onActivityResult only relays the -100 code from payment back to its caller. onDestroy cancels a
 * create request that is still pending.
 */
package com.welmeto.movie.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieConfirmOrderModel;
import com.welmeto.movie.model.MovieSubmitModel;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.movie.utils.MovieUtil;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.CacheManager;

import retrofit2.Call;

/**
 * 确认订单：场次、座位、总价和接收取票码的手机号；提交后生成订单（createOrder）并转到支付。
 * 场次来自 "movie_submit_model"（Gson）。支付页取消订单时（-100）把这个结果交回选座页。
 */
public class MovieConfirmOrderActivity extends ActionBarActivity {

    /**
     * Request code for the payment screen; onActivityResult ignores results that do not carry it.
     */
    private static final int REQUEST_PAY = 1301;

    private MovieSubmitModel submitModel;
    private EditText phone;
    /**
     * Kept so onDestroy can cancel a create request still in flight; it stays null until the first
     * submit.
     */
    private Call createCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_confirm_order);
        submitModel = new Gson().fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_SUBMIT_MODEL_KEY), MovieSubmitModel.class);
        // An order cannot be created without seat ids, so a missing or seatless model closes the
        // screen before any view is bound.
        if (submitModel == null || TextUtils.isEmpty(submitModel.getSeatInfo())) {
            ToastUtils.toast("订单信息获取失败");
            finish();
            return;
        }
        mActionBar.addBackActionButton();
        mActionBar.setActionBarTitle("确认订单");

        ((TextView) findViewById(R.id.movie_name)).setText(submitModel.getMovieName());
        ((TextView) findViewById(R.id.cinema_name)).setText(submitModel.getCinemaName() + " " + submitModel.getHallName());
        ((TextView) findViewById(R.id.show_time)).setText(submitModel.getDateTitle() + " " + submitModel.getsTime() + " "
                + submitModel.getLanguage() + "/" + submitModel.getDimensional());
        ((TextView) findViewById(R.id.seats)).setText(submitModel.getSeatNames());
        ((TextView) findViewById(R.id.ticket_delivey)).setText(submitModel.getTicketDelivey());
        // An empty price becomes "0" so the multiplication gets a number; for example "35.5" with
        // 2 seats gives 71 before moneyFormat, and an empty price shows a zero total.
        String price = TextUtils.isEmpty(submitModel.getPrice()) ? "0" : submitModel.getPrice();
        ((TextView) findViewById(R.id.total_price)).setText("¥" + MovieUtil.moneyFormat(
                BigDecimalUtils.mul(price, String.valueOf(submitModel.getSeatNum()))));

        phone = (EditText) findViewById(R.id.phone);
        Member member = CacheManager.getInstance().getCacheMember();
        // The phone is filled in only when the cached member has a bound mobile; otherwise the
        // field is left for the user.
        if (member != null && !TextUtils.isEmpty(member.getBindMobile())) {
            phone.setText(member.getBindMobile());
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String tel = phone.getText().toString().trim();
        // Only the length is checked: any 11 characters after trimming pass, and anything else is
        // rejected before a request is made.
        if (tel.length() != 11) {
            ToastUtils.toast("请输入正确的手机号");
            return;
        }
        final View submitBtn = findViewById(R.id.submit);
        // Disabled while the request runs so repeated taps cannot send duplicate createOrder
        // calls; both callbacks enable it again.
        submitBtn.setEnabled(false);
        createCall = Request.getInstance().getMovieApi().createOrder(submitModel.getShowId(), submitModel.getPriceId(), tel, submitModel.getSeatInfo());
        Request.getInstance().requestComm(createCall, new LoadingCallback<BaseModel<MovieConfirmOrderModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<MovieConfirmOrderModel> response) {
                submitBtn.setEnabled(true);
                // A success without data has no order to pay, so the user stays here and can
                // submit again.
                if (response.getData() == null) {
                    ToastUtils.toast("数据异常, 请重新尝试");
                    return;
                }
                MovieIntnetUtil.launchMovieOrderPayActivity(MovieConfirmOrderActivity.this, REQUEST_PAY, response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                submitBtn.setEnabled(true);
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单已取消或关闭：座位已放开，回选座页重新选
        if (requestCode == REQUEST_PAY && resultCode == -100) {
            // The code is passed on unchanged, so the caller sees the same -100 that payment
            // returned; any other result leaves this screen open.
            setResult(-100);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Request.getInstance().requestCancel(createCall);
        super.onDestroy();
    }
}
