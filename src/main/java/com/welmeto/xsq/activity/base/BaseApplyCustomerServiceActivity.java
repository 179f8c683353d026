/*
 * Drives a customer-service request form for a buyer order. Subclasses supply the layout, view
 * ids, action bar, reason-picker style and whether images are required; this class wires the
 * reason picker, the description box, the image uploader and the submit button. onCreate reads the
 * order from the intent extras, then calls initActionBar, initView, initListener and initData in
 * that order, so views exist before listeners are attached. Picking a reason stores its code in
 * reasonCode, which submitApply validates along with the description and images before posting.
 */
package com.welmeto.xsq.activity.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.CustomerservItem;
import com.welmeto.xsq.model.ListPopItem;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;
import com.welmeto.xsq.widget.alert.AlertHelper;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;
import com.welmeto.xsq.widget.item.ItemLayout2;
import com.welmeto.xsq.widget.pickerview.OptionsPickerView;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;
import com.welmeto.xsq.widget.popupwindow.AsDropDownListPopupWindow;
import com.welmeto.xsq.widget.popupwindow.SelectCausaPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@NBSInstrumented
public abstract class BaseApplyCustomerServiceActivity extends ActionBarActivity {

    private EditText applyDescribe;
    private List<CustomerservItem> customerservs;
    private ArrayList<ProvinceBean> optionItems;
    private TextView submit;
    private ImageUpLoadView imgUpload;
    private ItemLayout2 applyReason;
    public String orderId;
    private BuyerOrderModel buyerOrderModel;
    private String reasonCode;

    @Override
    protected final String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the ActionBarActivity override, which adds the layout into its container,
        // so it must follow super.onCreate.
        setContentView(getContentViewId());
        Bundle bundle = getIntent().getExtras();
        // When the extra is missing, buyerOrderModel and orderId both stay null.
        if (null != bundle && bundle.containsKey(BuyerOrderModel.class.getSimpleName())) {
            buyerOrderModel = (BuyerOrderModel) bundle.getSerializable(BuyerOrderModel.class.getSimpleName());
            orderId = buyerOrderModel.getOrderId();
        }
        initActionBar();
        initView();
        initListener();
        initData();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader sees each result first, before the base class handles the share, login and
        // permission results.
        imgUpload.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initView() {
        applyReason = (ItemLayout2) findViewById(getApplyReasonId());
        applyDescribe = (EditText) findViewById(getApplyDescribeId());
        imgUpload = (ImageUpLoadView) findViewById(getImgUploadId());
        // Allows at most three images; the anonymous From returns a fixed upload source code for
        // this form.
        imgUpload.setPicMaxCount(3);
        imgUpload.setFrm(new ImageUpLoadView.From() {
            @Override
            public String uploadFromCode() {
                return "22";
            }
        });
        submit = (TextView) findViewById(getSubmitId());

        // Only style 2 changes the uploader, to image type 1 in four columns; style 1 keeps its
        // defaults.
        if (getSelectCausaDialogStyle() == 2) {
            imgUpload.setImgType(1);
            imgUpload.setNumColumns(4);
        }

    }

    public void initListener() {
        applyReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showSelectCausaDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                submitApply();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void initData() {
        // The reason list may come back null or empty, and then tapping the reason row does
        // nothing.
        ParamLoader<CustomerservItem> paramLoader = new ParamLoader<>(EnumSystemParam.CUSTOMERSERV);
        customerservs = XsqApplicationLike.instance().getListSysParam(paramLoader);
    }

    private void submitApply() {
        // Checks run in order: reason, then description, then images. The first failure shows a
        // toast and returns before any request is built.
        if (TextUtils.isEmpty(reasonCode)) {
            ToastUtils.toast("\u7533\u8bf7\u539f\u56e0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        String describe = applyDescribe.getText().toString();
        if (TextUtils.isEmpty(describe)) {
            ToastUtils.toast("\u539f\u56e0\u8bf4\u660e\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        List<String> images = null;
        // When images are required, submission waits until uploads finish and at least one exists.
        // Otherwise whatever list the uploader holds is sent, possibly none.
        if (isUploadImg()) {
            if (!imgUpload.isUploaded()) {
                ToastUtils.toast("\u56fe\u7247\u8fd8\u5728\u4e0a\u4f20\u4e2d, \u8bf7\u7a0d\u540e\u63d0\u4ea4");
                return;
            }
            images = imgUpload.getImageList();
            if (null == images || images.isEmpty()) {
                ToastUtils.toast("\u8bf7\u4e0a\u4f20\u8bc1\u660e\u7167\u7247");
                return;
            }
        } else {
            images = imgUpload.getImageList();
        }

        ParamMap map = new ParamMap();
        map.put("orderId", buyerOrderModel.getOrderId());
        map.put("reasonCode", reasonCode);
        map.put("reasonDesc", describe);
        // The image list is sent as a JSON array string under "images"; an empty list becomes
        // "[]", and a null list omits the key.
        if (null != images) {
            Gson gson = new Gson();
            String imgs = NBSGsonInstrumentation.toJson(gson, images);
            map.put("images", imgs);
        }
        Call<BaseModel> call = Request.getInstance().getApi().orderCustomerserv(map);
        // On success the server message goes to the subclass's applySuccess; a failure is only
        // logged, so the form stays open.
        Request.getInstance().request(56, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel t) {
                applySuccess(t.getMsg());
            }

            @Override
            public void onFailed(FlowException e) {
                IyouLog.e("ApiEnum.ORDER_CUSTOMERSERV", e.getRawMessage());
            }

        });
    }

    /**
     * Created on the first dropdown show and reused, so its item list is built once from
     * customerservs.
     */
    SelectCausaPopupWindow selectCausaPopupWindow;

    private void showSelectCausaDialog() {
        if (customerservs != null && !customerservs.isEmpty()) {
            if (getSelectCausaDialogStyle() == 1) {
                // Rebuilt on every show. Each reason becomes an option carrying its name and its
                // code as a string; the chosen index selects from optionItems, and its getOthers
                // value becomes reasonCode.
                optionItems = new ArrayList<>();
                for (CustomerservItem item : customerservs) {
                    optionItems.add(new ProvinceBean(0, item.getName(), null, item.getCode() + ""));
                }
                AlertHelper.getInstance().showSingleWeelViewPicker(this, "", optionItems, 0, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        ProvinceBean selectItem = optionItems.get(options1);
                        reasonCode = selectItem.getOthers();
                        applyReason.setTitle(selectItem.getName());
                    }
                });
            } else if (getSelectCausaDialogStyle() == 2) {
                if (null == selectCausaPopupWindow) {
                    selectCausaPopupWindow = new SelectCausaPopupWindow(this);
                    // Matches the reason row's width, read at the first tap when the row is
                    // already laid out.
                    selectCausaPopupWindow.setPopupWindowWidth(applyReason.getWidth());
                    selectCausaPopupWindow.setOnItemClickListener(new AsDropDownListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(ListPopItem item) {
                            reasonCode = item.getItemID();
                            applyReason.setTitle(item.getTittle());
                        }
                    });
                    // Dismissing by any means restores the dimmed form through onPopHide.
                    selectCausaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            onPopHide();
                        }
                    });
                    List<ListPopItem> itemList = new ArrayList<>();
                    for (CustomerservItem item : customerservs) {
                        ListPopItem value = new ListPopItem(item.getName(), item.getCode(), "" + item.getCode());
                        itemList.add(value);
                    }
                    selectCausaPopupWindow.setDatas(itemList);
                }
                // Preselects the current code on each show; it is null before the first choice.
                selectCausaPopupWindow.setSelectedItemID(reasonCode);
                selectCausaPopupWindow.showAsDropDown(applyReason);
                onPopShow();
            }

        }
    }

    public void onPopShow() {
        // Dims every other field to 0.1 alpha while the dropdown is open; onPopHide sets them back
        // to 1.
        applyReason.setBackgroundResource(R.drawable.icon_rectan_top);
        applyDescribe.setAlpha(0.1f);
        imgUpload.setAlpha(0.1f);
        submit.setAlpha(0.1f);
    }

    public void onPopHide() {
        applyReason.setBackgroundResource(R.drawable.icon_rectan);
        applyDescribe.setAlpha(1f);
        imgUpload.setAlpha(1f);
        submit.setAlpha(1f);
    }

    public abstract void applySuccess(String msg);

    public abstract int getContentViewId();

    public abstract int getApplyReasonId();

    public abstract int getApplyDescribeId();

    public abstract int getImgUploadId();

    public abstract int getSubmitId();

    public abstract void initActionBar();

    /**
     * Any value other than 1 or 2 leaves the reason row without a picker, so reasonCode stays
     * empty and submission always stops at the first check.
     */
    public abstract int getSelectCausaDialogStyle();//1 滚轮选择  2 下拉弹窗

    /**
     * Returning true makes at least one finished upload mandatory before submitting.
     */
    public abstract boolean isUploadImg();
}
