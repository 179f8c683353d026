/*
 * Loads the available payment methods from the server, lets the user check them, and reports the
 * final choice. load fills PayWaysAdapter and preselects defaults; loadStatus moves from 0 to 1
 * while loading, then to 2 on success or 3 on failure. getPayWays splits the checked items into
 * the wallet and a non-wallet pay type. Wallet payment first opens a password or SMS-code dialog,
 * and the caller's OnPayWays is invoked from that dialog's callback. prePayWays, isWalletPay,
 * walletPsw and smsCode are fields shared between getPayWays and those callbacks.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PayWay;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumPayWays;
import com.welmeto.xsq.model.enums.WalletStatus;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.adapter.PayWaysAdapter;
import com.welmeto.xsq.widget.alert.AlertHelper;
import com.welmeto.xsq.widget.alert.codeferify.OnFerifyListener;
import com.welmeto.xsq.widget.alert.inputpsw.OnInputPswListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PayWaysView extends RelativeLayout {
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_WALLET = 1;
    public static final int TYP_MOVIE_ORDER = 2;

    private PayWaysAdapter mAdapter;
    private StatusView statusView;
    private int loadStatus;

    public PayWaysView(Context context) {
        this(context, null);
    }

    public PayWaysView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Casts the context to Activity, so this view must be created with an Activity context.
        // The layout is inflated without a parent and added later with MATCH_PARENT params.
        View rootView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.layout_pay_ways_view, null);
        statusView = (StatusView) rootView.findViewById(R.id.statusView);
        AtMostListView view = (AtMostListView) rootView.findViewById(R.id.listView);
        view.setSelector(android.R.color.transparent);
        mAdapter = new PayWaysAdapter(getContext());
        view.setAdapter(mAdapter);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace enter and exit calls bracket the handler, so the selection logic stays
                // between them.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                PayWay mPayWay = mAdapter.getItem(position);
                // A tap flips the tapped item's checked state through the adapter.
                mAdapter.setSelectionItem(position, !mPayWay.isChecked);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Both values persist after their dialogs close and are passed on every later onPayWay call,
     * including the non-wallet path.
     */
    String smsCode = null;
    private String walletPsw;

    private void inputWalletPsw(final OnPayWays onPayWays) {
        AlertHelper.getInstance().showInputPswAlert(getContext(), new OnInputPswListener() {

            @Override
            public void confirmPsw(String psw) {
                PayWaysView.this.walletPsw = psw;
                // Reports the entered password together with whatever smsCode was last stored.
                onPayWays.onPayWay(prePayWays,isWalletPay,PayWaysView.this.walletPsw,smsCode);
            }
        });
    }

    private void sendSmsCode(final OnPayWays onPayWays,String bindMobile) {

        AlertHelper.getInstance().showCodeFerifyAlert(getContext(),
                bindMobile,
                new OnFerifyListener() {
                    @Override
                    public void onSuccess(String _smsCode) {
                        PayWaysView.this.smsCode = _smsCode;
                        onPayWays.onPayWay(prePayWays,isWalletPay,walletPsw,smsCode);
                    }
                });
    }

    public void fistLoad(int type,String payAmt,boolean isShowWinPay) {
        // Loads only before the first load or after a failure. While loading, or after a success,
        // the call does nothing.
        if (loadStatus == 0 || loadStatus == 3) {
            load(type,payAmt,isShowWinPay);
        }
    }

    public void load(int type,String payAmt,boolean isShowWinPay) {
        statusView.load();
        loadStatus = 1;
        // Clears the list before the request, so earlier options do not stay visible while
        // loading.
        mAdapter.setDatas(new ArrayList<PayWay>());
        Call<BaseModel<List<PayWay>>> call = Request.getInstance().getApi().getPayType(type,payAmt,isShowWinPay?1:0);
        Request.getInstance().request(33, call, new LoadingCallback<BaseModel<List<PayWay>>>(getContext(), false) {
            @Override
            public void onSuccess(BaseModel<List<PayWay>> response) {
                List<PayWay> payways = response.getData();
                loadStatus = 2;
                mAdapter.setDatas(payways);
                // Defaults are chosen before the load listener is told of success, so the listener
                // sees the preselected state.
                setDefaultPayWays();
                if (null != mOnLoadListtener) {
                    mOnLoadListtener.onSuccess();
                }
                statusView.hide();
            }

            @Override
            public void onFailed(FlowException t) {
                loadStatus = 3;
                IyouLog.e("ApiEnum.GET_PAY_TYPE", t.getRawMessage());
                if (null != mOnLoadListtener) {
                    mOnLoadListtener.onFailure();
                }
                statusView.error(t.getMessage());
            }
        });
    }

    /**
     * Records the last wallet index and the first non-wallet index. Example: [A, WALLET, B] gives
     * 1 and 0. With a positive balance and NORMAL status, the wallet is checked, and if
     * isSufficientBalance is "f", A is checked too. A zero balance checks A instead. With no
     * wallet item, the first other item is checked.
     */
    public void setDefaultPayWays() {
        int walletWayIndex = -1, otherWayIndex = -1;
        List<PayWay> payWays = mAdapter.getDatas();
        if (payWays != null) {
            int len = payWays.size();
            for(int i = 0; i < len; i++) {
                PayWay way = payWays.get(i);
                if (EnumPayWays.WALLET.payType.equals(way.getPayType())) {
                    walletWayIndex = i;
                } else if(-1 == otherWayIndex) {
                    otherWayIndex = i;
                }
            }

            PayWay walletWay = null;
            if (walletWayIndex > -1 ) {
                walletWay = payWays.get(walletWayIndex);
            }

            if (walletWay != null) {
                int compare = BigDecimalUtils.compareTo(walletWay.getWalletBalance(), "0");
                if (compare > 0 && WalletStatus.obtainWalletStatus(walletWay.getWalletStatus()) == WalletStatus.NORMAL) {
                    mAdapter.setSelectionItem(walletWayIndex, true);
                    if ("f".equals(walletWay.getIsSufficientBalance()) && otherWayIndex > -1) {
                        mAdapter.setSelectionItem(otherWayIndex, true);
                    }
                } else if(compare == 0){
                    mAdapter.setSelectionItem(otherWayIndex, true);
                }
            }
            else if (otherWayIndex > -1) {
                mAdapter.setSelectionItem(otherWayIndex, true);
            }
        }
    }


    String prePayWays = null;
    boolean isWalletPay = false;
    /**
     * Resets the shared fields, then scans the checked items. prePayWays ends up as the last
     * non-wallet type. Example: checked [WALLET, X] gives isWalletPay true and prePayWays X.
     */
    public void getPayWays(OnPayWays onPayWays) {
        List<PayWay> payWays = mAdapter.getCheckedList();
        prePayWays = null;
        isWalletPay = false;
        PayWay walletWay = null;

        for (PayWay payWay : payWays) {
            if (EnumPayWays.WALLET == EnumPayWays.obtainEnumPayWays(payWay.getPayType())) {
                isWalletPay = true;
                walletWay = payWay;
            } else {
                prePayWays = payWay.getPayType();
            }
        }
        if(isWalletPay){
            // An empty bound mobile opens the password dialog; otherwise an SMS verification
            // dialog is opened for that mobile. In both cases onPayWays fires only from the dialog
            // callback.
            if(TextUtils.isEmpty(walletWay.getBindMobile())){
                inputWalletPsw(onPayWays);
            }else{
                sendSmsCode(onPayWays,walletWay.getBindMobile());
            }
        }else{
            // Without a wallet, the caller is answered at once.
            onPayWays.onPayWay(prePayWays,isWalletPay,walletPsw,smsCode);
        }
    }

    private OnLoadListtener mOnLoadListtener;

    public void setOnLoadListtener(OnLoadListtener onLoadListtener) {
        mOnLoadListtener = onLoadListtener;
    }

    public interface OnPayWays {
        void onPayWay(String prePayWays,boolean isWalletPay,String walletPsw,String smsCode);
    }

    public interface OnLoadListtener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns the adapter's item count, which is zero right after load starts because the list is
     * cleared.
     */
    public int getPayWayCount(){
        return mAdapter.getCount();
    }


}
