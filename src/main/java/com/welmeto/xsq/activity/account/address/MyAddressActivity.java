/*
 * Shows the user's addresses in two modes chosen by the isBuy extra: in purchase mode a row pick
 * returns that address to the caller, otherwise a row opens AddOrEditAddressActivity for editing,
 * and the add button opens it empty. Loading waits for checkLlogin, whose listener loads without a
 * spinner on login or closes the screen otherwise. Any RESULT_OK from the edit screen both reloads
 * the list and sets this screen's own result to RESULT_OK, which is how BuyAddressActivity knows
 * to refresh. loadAddresses is static so BuyAddressActivity fills its own adapter with the same
 * call and error handling.
 */
package com.welmeto.xsq.activity.account.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.Constants_Code;
import com.welmeto.xsq.widget.adapter.BuyAddressAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * 我的收货地址。isBuy 时点一条地址即把它返回给下单页（adid 为当前选中的地址），否则点一条去编辑。
 */
public class MyAddressActivity extends ActionBarActivity {

    private boolean isBuy;
    private BuyAddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        mActionBar.setActionBarTitle("收货地址");
        mActionBar.addBackActionButton();

        isBuy = getIntent().getBooleanExtra("isBuy", false);
        // Only an adId arrives here, so an Address carrying just that id is built to mark the
        // selected row.
        String adid = getIntent().getStringExtra("adid");

        adapter = new BuyAddressAdapter(this);
        if (adid != null) {
            Address selected = new Address();
            selected.setAdId(adid);
            adapter.setSelectedAddress(selected);
        }
        adapter.setOnSelectedListener(new BuyAddressAdapter.OnSelectedListener() {
            @Override
            public void onSelected(Address address) {
                if (isBuy) {
                    Intent data = new Intent();
                    data.putExtra(Address.class.getSimpleName(), address);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    toAddOrEdit(address);
                }
            }
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddOrEdit(null);
            }
        });
        checkLlogin(new LoadOnLoginListener(this));
    }

    private void toAddOrEdit(Address address) {
        Intent intent = new Intent(this, AddOrEditAddressActivity.class);
        // From the add button address is null, leaving the extra empty, which the edit screen
        // reads as add mode.
        intent.putExtra(Address.class.getSimpleName(), address);
        startActivityForResult(intent, Constants_Code.TO_ADD_OR_EDIT_ADDRESS_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants_Code.TO_ADD_OR_EDIT_ADDRESS_ACTIVITY && resultCode == RESULT_OK) {
            // Set without data, so a purchase-mode caller reloads rather than treating it as a
            // pick; this screen stays open.
            setResult(RESULT_OK);
            getAddress(true);
        }
    }

    void getAddress(boolean showLoading) {
        loadAddresses(this, adapter, showLoading);
    }

    /**
     * 取全部地址放进 adapter；没有地址（201）时页面显示“还没有收货地址”。showLoading 时显示加载框。
     */
    static void loadAddresses(final ActionBarActivity activity, final BuyAddressAdapter adapter, boolean showLoading) {
        Call<BaseModel<List<Address>>> call = Request.getInstance().getApi().getAddress("1", "100");
        Request.getInstance().request(44, call, new LoadingCallback<BaseModel<List<Address>>>(activity, showLoading, false) {
            @Override
            public void onSuccess(BaseModel<List<Address>> response) {
                // Clearing first keeps a reload from duplicating rows; a null data list leaves the
                // adapter empty but still hides the status view.
                adapter.clear();
                if (response.getData() != null) {
                    adapter.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                activity.getmStatusView().hide();
            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the list is emptied so old rows never sit under the error view; code
                // "201" gets the no-address text and any other failure shows its own message.
                adapter.clear();
                adapter.notifyDataSetChanged();
                activity.getmStatusView().error("201".equals(t.getCode()) ? "还没有收货地址" : t.getMessage());
            }
        });
    }

    static class LoadOnLoginListener implements BaseActivity.OnLoginListener {
        final MyAddressActivity activity;

        LoadOnLoginListener(MyAddressActivity myAddressActivity) {
            this.activity = myAddressActivity;
        }

        /**
         * Addresses load only after login succeeds, passing false; a declined login closes the list.
         */
        public void onLogin(boolean isLogin) {
            if (isLogin) {
                this.activity.getAddress(false);
            } else {
                this.activity.finish();
            }
        }
    }
}
