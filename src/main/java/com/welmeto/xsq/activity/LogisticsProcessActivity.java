/*
 * Shows shipping details for the order id passed in the intent. onCreate puts the status view into
 * its loading state and sends postShippingInfo. The callback then either fills in the company,
 * waybill number and step list, or shows an error message in the status view.
 */
package com.welmeto.xsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.ShippingInfoModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.adapter.ProcessAdapter;

import retrofit2.Call;

/**
 * 查看物流：快递公司、运单号和物流过程（postShippingInfo）。
 */
public class LogisticsProcessActivity extends ActionBarActivity {

    public static final String EXTRA_ORDER_ID = "orderId";

    private TextView expressNm;
    private TextView expressSn;
    private ProcessAdapter adapter;

    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, LogisticsProcessActivity.class);
        // A missing id reaches postShippingInfo as null.
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_process);
        mActionBar.setActionBarTitle("物流信息");
        mActionBar.addBackActionButton();
        expressNm = (TextView) findViewById(R.id.expressNm);
        expressSn = (TextView) findViewById(R.id.expressSn);
        adapter = new ProcessAdapter(this);
        ((ListView) findViewById(R.id.processList)).setAdapter(adapter);
        // Stays in the loading state until the callback calls hide or error.
        mStatusView.load();
        Call<BaseModel<ShippingInfoModel>> call = Request.getInstance().getApi()
                .postShippingInfo(getIntent().getStringExtra(EXTRA_ORDER_ID));
        Request.getInstance().request(47, call, new LoadingCallback<BaseModel<ShippingInfoModel>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<ShippingInfoModel> response) {
                ShippingInfoModel info = response.getData();
                // Missing data is shown as no shipping information, and the list is not filled.
                if (info == null) {
                    mStatusView.error("暂无物流信息");
                    return;
                }
                mStatusView.hide();
                expressNm.setText("快递公司：" + info.getExpressNm());
                expressSn.setText("运单编号：" + info.getExpressSn());
                // The step list comes straight from the response.
                adapter.setDatas(info.getProcess());
            }

            @Override
            public void onFailed(FlowException t) {
                // Code 201 shows the same message as missing data; any other failure shows the
                // exception's message.
                mStatusView.error("201".equals(t.getCode()) ? "暂无物流信息" : t.getMessage());
            }
        });
    }
}
