package com.welmeto.xsq.activity.account.address;

import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.widget.adapter.BuyAddressAdapter;

class BuyAddressActivity$2 implements BuyAddressAdapter.OnSelectedListener {
    final BuyAddressActivity activity;

    BuyAddressActivity$2(BuyAddressActivity buyAddressActivity) {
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
