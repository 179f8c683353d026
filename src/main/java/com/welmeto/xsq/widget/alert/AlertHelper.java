/*
 * Builds modal dialogs and wheel pickers from one shared helper instance: a masked
 * payment-password prompt, an SMS-code prompt that checks the code with the server before
 * reporting success, a single-column picker, and a three-level region picker. Each show method
 * builds its view, wires the buttons or selection listener, and shows it at once, and results go
 * back only through the listener passed in. The region picker keeps its three option lists in
 * instance fields, and its selection callback reads those fields when the user confirms.
 */
package com.welmeto.xsq.widget.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.welmeto.framework.utils.MD5Tool;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.widget.ConfirmDialog;
import com.welmeto.xsq.widget.alert.codeferify.CodeFerifyLayout;
import com.welmeto.xsq.widget.alert.codeferify.OnFerifyListener;
import com.welmeto.xsq.widget.alert.inputpsw.OnInputPswListener;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.pickerview.OptionsPickerView;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;
import com.welmeto.xsq.widget.view.AddressView;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class AlertHelper {

    private static AlertHelper instance;

    private AlertHelper() {
    }

    public static AlertHelper getInstance() {
        if (instance == null) {
            instance = new AlertHelper();
        }
        return instance;
    }

    /**
     * Non-cancelable, so the two buttons are the only way out; the password field masks input and
     * takes at most 32 characters.
     */
    public void showInputPswAlert(Context context, final OnInputPswListener listener) {
        final EditLayout1 editLayout1 = new EditLayout1(context);
        editLayout1.setBackgroundResource(android.R.color.white);
        editLayout1.setPassWord(true);
        editLayout1.setMaxLength(32);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle("请输入钱包支付密码");
        builder.addExpandView(editLayout1);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String psw = editLayout1.getText();
                // An empty entry toasts the prompt and leaves the dialog open; with a null
                // listener a non-empty entry also leaves it open, because dismiss runs only after
                // confirmPsw.
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.toast("请输入钱包支付密码");
                } else if (listener != null) {
                    listener.confirmPsw(psw);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * The mobile is filled in and locked by setMobile, so a code can be requested for bindMobile
     * but the number cannot be changed; the flow code is fixed to EnumSMSFrm.FRM_0.
     */
    public void showCodeFerifyAlert(Context context, String bindMobile, final OnFerifyListener listener) {
        final CodeFerifyLayout ferifyLayout = new CodeFerifyLayout(context, EnumSMSFrm.FRM_0);
        ferifyLayout.setMobile(bindMobile);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle("请输入验证码");
        builder.addExpandView(ferifyLayout);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // With a null listener the positive button does nothing, so no server check runs
                // and the dialog stays up.
                if (listener != null) {
                    final String smsCode = ferifyLayout.getSmsCode();
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtils.toast("请输入验证码");
                    } else {
                        // The third argument is the MD5 of the locked mobile followed by the code,
                        // concatenated in that order.
                        Call<BaseModel> call = Request.getInstance().getApi().checkSmsCode(ferifyLayout.getMobile(),
                                smsCode, MD5Tool.md5(ferifyLayout.getMobile() + smsCode));
                        // The dialog is dismissed and listener.onSuccess called only after the
                        // server accepts the code; on failure the exception message is toasted and
                        // the dialog stays open for another try.
                        Request.getInstance().request(34, call, new LoadingCallback<BaseModel>(context, true, false) {
                            @Override
                            public void onSuccess(BaseModel response) {
                                dialog.dismiss();
                                listener.onSuccess(smsCode);
                            }

                            @Override
                            public void onFailed(FlowException t) {
                                ToastUtils.toast(t.getMessage());
                            }
                        });
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Wraps each string of count in a ProvinceBean in the same order, so the index reported to
     * listener also indexes count; selectOption is the row shown first, e.g. 0 for the first
     * entry.
     */
    public void showTckCountPicker(Context context, String[] count, int selectOption, OptionsPickerView.OnOptionsSelectListener listener) {
        final ArrayList<ProvinceBean> options1Items = new ArrayList<>();
        for (String i : count) {
            options1Items.add(new ProvinceBean(i));
        }
        showSingleWeelViewPicker(context, "选择票数", options1Items, selectOption, listener);
    }

    public void showSingleWeelViewPicker(Context context, String title, ArrayList<ProvinceBean> options1Items, int selectOption, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setPicker(options1Items);
        pvOptions.setTitle(title);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(selectOption);
        pvOptions.setOnoptionsSelectListener(listener);
        pvOptions.show();
    }

    /**
     * Rebuilt on every showSelectAddressAlert call; the outer indexes of all three lists line up
     * by province, and each inner list of options3Items lines up with that province's cities.
     */
    private ArrayList<ProvinceBean> options1Items = null;
    private ArrayList<ArrayList<ArrayList<ProvinceBean>>> options3Items = null;//省市区
    private ArrayList<ArrayList<ProvinceBean>> options2Items = null;

    public void showSelectAddressAlert(Context context, final OnSelectAddressListener listener) {
        Map<String, ArrayList<ProvinceBean>> regionsMap = AddressView.getRegions(context);
        showSelectAddressAlert(context, regionsMap, listener);
    }

    /**
     * regionsMap is keyed by parent id: the list under key "1" supplies the provinces, and each
     * ProvinceBean's getOthers() names the key of its children.
     */
    public void showSelectAddressAlert(Context context, Map<String, ArrayList<ProvinceBean>> regionsMap, final OnSelectAddressListener listener) {
        options1Items = new ArrayList<>();
        for (Map.Entry<String, ArrayList<ProvinceBean>> entity : regionsMap.entrySet()) {
            if ("1".equals(entity.getKey())) {
                options1Items.addAll(entity.getValue());
            }
        }
        options2Items = new ArrayList<>();
        for (ProvinceBean item1 : options1Items) {
            for (Map.Entry<String, ArrayList<ProvinceBean>> entity : regionsMap.entrySet()) {
                // The first matching key wins; indexes stay aligned only if every province has a
                // child entry, and a null getOthers() throws here.
                if (item1.getOthers().equals(entity.getKey())) {
                    options2Items.add(entity.getValue());
                    break;
                }
            }
        }
        options3Items = new ArrayList<>();
        for (ArrayList<ProvinceBean> item2 : options2Items) {
            ArrayList<ArrayList<ProvinceBean>> vList = new ArrayList<>();
            for (ProvinceBean item : item2) {
                for (Map.Entry<String, ArrayList<ProvinceBean>> entity : regionsMap.entrySet()) {
                    if (item.getOthers().equals(entity.getKey())) {
                        vList.add(entity.getValue());
                        break;
                    }
                }
            }
            options3Items.add(vList);
        }
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // Opens at the first province, its first city and that city's first district.
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                if (listener != null) {
                    listener.onOptionsSelect(options1Items.get(options1)
                            , options2Items.get(options1).get(options2)
                            , options3Items.get(options1).get(options2).get(options3));
                }
            }
        });
        pvOptions.show();
    }

    public interface OnSelectAddressListener {
        void onOptionsSelect(ProvinceBean op1, ProvinceBean op2, ProvinceBean op3);
    }
}
