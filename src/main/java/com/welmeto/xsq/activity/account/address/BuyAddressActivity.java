/*
 * Lets the order screen pick a delivery address: it lists addresses through
 * MyAddressActivity.loadAddresses with the incoming address pre-marked, and returns whichever
 * address ends up in choiceAddress. Picking a row sets choiceAddress and finishes at once. The
 * Manage button opens MyAddressActivity in purchase mode; an address picked there comes back and
 * is returned the same way, while a plain RESULT_OK only reloads the list. Every exit goes through
 * the overridden finish(), which attaches a result only when something was chosen.
 */
package com.welmeto.xsq.activity.account.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.utils.Constants_Code;
import com.welmeto.xsq.widget.adapter.BuyAddressAdapter;

/**
 * 下单时选择收货地址。选中的地址在 finish() 时以 RESULT_OK 返回（键 "Address"）。
 */
public class BuyAddressActivity extends ActionBarActivity {

    /**
     * Only the adId of the incoming address is kept, to forward to the manage screen; stays null
     * when none was passed.
     */
    String oldSelectedAdid;
    /**
     * Set by a row pick or by the manage screen's result; finish() reads it to decide whether to
     * set a result.
     */
    Address choiceAddress;
    private BuyAddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_address);
        mActionBar.setActionBarTitle("选择收货地址");
        mActionBar.addBackActionButton();
        TextView manage = new TextView(this);
        manage.setText("管理");
        manage.setOnClickListener(new ManageClickListener(this));
        mActionBar.addRightActionButton(manage);

        Address old = (Address) getIntent().getSerializableExtra(Address.class.getSimpleName());
        if (old != null) {
            oldSelectedAdid = old.getAdId();
        }
        adapter = new BuyAddressAdapter(this);
        // The incoming address, possibly null, marks the current choice in the list.
        adapter.setSelectedAddress(old);
        adapter.setOnSelectedListener(new AddressSelectedListener(this));
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        getAddress();
    }

    private void getAddress() {
        MyAddressActivity.loadAddresses(this, adapter, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants_Code.TO_MY_ADDRESS_ACTIVITY && resultCode == RESULT_OK) {
            // A null intent or missing extra means addresses were only added or edited there, so
            // the list is reloaded instead of closing.
            Address address = data == null ? null : (Address) data.getSerializableExtra(Address.class.getSimpleName());
            if (address != null) {
                choiceAddress = address;
                finish();
            } else {
                getAddress();
            }
        }
    }

    @Override
    public void finish() {
        // With no choice no result is set, so backing out returns RESULT_CANCELED and the caller
        // keeps its address.
        if (choiceAddress != null) {
            Intent data = new Intent();
            data.putExtra(Address.class.getSimpleName(), choiceAddress);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @NBSInstrumented
    static class ManageClickListener implements View.OnClickListener {
        final BuyAddressActivity activity;

        ManageClickListener(BuyAddressActivity buyAddressActivity) {
            this.activity = buyAddressActivity;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Opens the address list in purchase mode with the current adid so it can be marked; the
            // result comes back under request code TO_MY_ADDRESS_ACTIVITY.
            Intent intent = new Intent(this.activity, MyAddressActivity.class);
            intent.putExtra("isBuy", true);
            intent.putExtra("adid", this.activity.oldSelectedAdid);
            this.activity.startActivityForResult(intent, Constants_Code.TO_MY_ADDRESS_ACTIVITY);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class AddressSelectedListener implements BuyAddressAdapter.OnSelectedListener {
        final BuyAddressActivity activity;

        AddressSelectedListener(BuyAddressActivity buyAddressActivity) {
            this.activity = buyAddressActivity;
        }

        /**
         * Picking an address stores it as choiceAddress and closes this screen at once.
         */
        public void onSelected(Address item) {
            this.activity.choiceAddress = item;
            this.activity.finish();
        }
    }
}
