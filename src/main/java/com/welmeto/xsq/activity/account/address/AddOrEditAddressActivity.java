/*
 * Edits one Address object that is either passed in (edit mode) or freshly created with isDefault
 * "0" (add mode). The area picker writes state, city and county codes and names straight into that
 * object, the default checkbox writes its flag into it, and addAddress copies the text fields in
 * after validation, then sends every field to addOrEditAddress. That shared address field is the
 * single state the listeners and methods meet on, and the save always carries its adId, so one
 * endpoint serves both modes. Delete is wired only in edit mode; both save and delete finish with
 * RESULT_OK.
 */
package com.welmeto.xsq.activity.account.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.alert.AlertHelper;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;

import retrofit2.Call;

/**
 * 添加或编辑收货地址（带 "Address" 进入为编辑，可删除）。保存或删除后以 RESULT_OK 返回。
 */
public class AddOrEditAddressActivity extends ActionBarActivity {

    /**
     * Package-private so the static DefaultCheckedChangeListener can set its default flag; never
     * null once onCreate has run.
     */
    Address address;
    /**
     * True only when an Address came in the intent; it decides the title and whether the delete
     * button is shown.
     */
    private boolean isEdit;
    private EditText name;
    private EditText mobile;
    private TextView area;
    private EditText detail;
    private CheckBox isDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_address);
        mActionBar.addBackActionButton();

        // The extra key is the simple class name, matching what MyAddressActivity.toAddOrEdit
        // puts; a null extra, as sent by its add button, means add mode.
        address = (Address) getIntent().getSerializableExtra(Address.class.getSimpleName());
        isEdit = address != null;
        if (address == null) {
            address = new Address();
            // A new address starts as not default, so saving without touching the checkbox sends
            // isDefault "0".
            address.setIsDefault("0");
        }
        mActionBar.setActionBarTitle(isEdit ? "编辑收货地址" : "新增收货地址");

        name = (EditText) findViewById(R.id.et_name);
        mobile = (EditText) findViewById(R.id.et_mobile);
        area = (TextView) findViewById(R.id.tv_area);
        detail = (EditText) findViewById(R.id.et_address);
        isDefault = (CheckBox) findViewById(R.id.cb_default);
        if (isEdit) {
            name.setText(address.getName());
            mobile.setText(address.getMobile());
            area.setText(XsqUtils.stateCityCounty(address));
            detail.setText(address.getAddress());
            // Only the string "1" checks the box; any other value, or null, leaves it unchecked.
            isDefault.setChecked("1".equals(address.getIsDefault()));
            View delete = findViewById(R.id.btn_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress();
                }
            });
        }
        // The listener is attached after setChecked above, so restoring the saved flag does not
        // fire it.
        isDefault.setOnCheckedChangeListener(new DefaultCheckedChangeListener(this));
        area.setOnClickListener(new AreaClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this));
    }

    void selectedStateCityCounty() {
        // The keyboard is hidden first so it does not cover the picker alert.
        XsqUtils.hideSoftInputFromWindow(this);
        AlertHelper.getInstance().showSelectAddressAlert(this, new AlertHelper.OnSelectAddressListener() {
            @Override
            public void onOptionsSelect(ProvinceBean op1, ProvinceBean op2, ProvinceBean op3) {
                // op1, op2 and op3 fill the state, city and county levels in that order, each
                // taking its code from getOthers() and its display name from getName().
                address.setStateCode(op1.getOthers());
                address.setStateName(op1.getName());
                address.setCityCode(op2.getOthers());
                address.setCityName(op2.getName());
                address.setCountyCode(op3.getOthers());
                address.setCountyName(op3.getName());
                // The label is rebuilt from the model, so it always shows what will be saved.
                area.setText(XsqUtils.stateCityCounty(address));
            }
        });
    }

    /**
     * Checks run in on-screen order and stop at the first failure with its own toast: name, mobile
     * present, mobile format, all three area codes, then detail. For example, a valid name and
     * number with no area picked toasts the area message and sends nothing.
     */
    void addAddress() {
        String n = name.getText().toString().trim();
        String m = mobile.getText().toString().trim();
        String d = detail.getText().toString().trim();
        if (TextUtils.isEmpty(n)) {
            ToastUtils.toast("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(m)) {
            ToastUtils.toast("手机号码不能为空");
            return;
        }
        if (!XsqUtils.isMobileNO(m)) {
            ToastUtils.toast("请输入正确的手机号码");
            return;
        }
        // In edit mode these codes come from the passed-in address; in add mode they stay empty
        // until the picker has run.
        if (TextUtils.isEmpty(address.getStateCode()) || TextUtils.isEmpty(address.getCityCode())
                || TextUtils.isEmpty(address.getCountyCode())) {
            ToastUtils.toast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(d)) {
            ToastUtils.toast("请输入详细地址");
            return;
        }
        // The model is updated before the request, so it holds the new values even if the save
        // fails.
        address.setName(n);
        address.setMobile(m);
        address.setAddress(d);

        ParamMap map = new ParamMap();
        // adId is sent in both modes; for a new address it is the value a fresh Address holds.
        map.put("adId", address.getAdId());
        map.put("name", n);
        map.put("mobile", m);
        map.put("address", d);
        map.put("isDefault", address.getIsDefault());
        map.put("stateCode", address.getStateCode());
        map.put("stateName", address.getStateName());
        map.put("cityCode", address.getCityCode());
        map.put("cityName", address.getCityName());
        map.put("countyCode", address.getCountyCode());
        map.put("countyName", address.getCountyName());
        Call<BaseModel> call = Request.getInstance().getApi().addOrEditAddress(map);
        Request.getInstance().request(45, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // RESULT_OK is what makes MyAddressActivity reload its list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    private void deleteAddress() {
        // Only reachable in edit mode, where address came from the intent with its adId.
        Call<BaseModel> call = Request.getInstance().getApi().deleteAddress(address.getAdId());
        Request.getInstance().request(43, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    static class DefaultCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final AddOrEditAddressActivity activity;

        DefaultCheckedChangeListener(AddOrEditAddressActivity addOrEditAddressActivity) {
            this.activity = addOrEditAddressActivity;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The address model keeps the default flag as the string "1" when checked and "0"
            // otherwise.
            String str = isChecked ? "1" : "0";
            this.activity.address.setIsDefault(str);
        }
    }

    @NBSInstrumented
    static class AreaClickListener implements View.OnClickListener {
        final AddOrEditAddressActivity activity;

        AreaClickListener(AddOrEditAddressActivity addOrEditAddressActivity) {
            this.activity = addOrEditAddressActivity;
        }

        public void onClick(View v) {
            // Delegates to the state, city and county selection; the enter and exit trace calls stay
            // paired around the call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.selectedStateCityCounty();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class SaveClickListener implements View.OnClickListener {
        final AddOrEditAddressActivity activity;

        SaveClickListener(AddOrEditAddressActivity addOrEditAddressActivity) {
            this.activity = addOrEditAddressActivity;
        }

        public void onClick(View v) {
            // Delegates to addAddress(); the enter and exit trace calls stay paired around it so the
            // click is recorded.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.addAddress();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
