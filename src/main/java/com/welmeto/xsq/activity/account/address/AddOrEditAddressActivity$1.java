package com.welmeto.xsq.activity.account.address;

import android.widget.CompoundButton;

class AddOrEditAddressActivity$1 implements CompoundButton.OnCheckedChangeListener {
    final AddOrEditAddressActivity activity;

    AddOrEditAddressActivity$1(AddOrEditAddressActivity addOrEditAddressActivity) {
        this.activity = addOrEditAddressActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The address model keeps the default flag as the string "1" when checked and "0"
        // otherwise.
        String str = isChecked ? "1" : "0";
        this.activity.address.setIsDefault(str);
    }
}
