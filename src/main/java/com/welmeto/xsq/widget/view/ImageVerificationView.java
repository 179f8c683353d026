/*
 * Shows a picture verification code with a refresh button, inflated from a layout into this
 * LinearLayout. Tapping either the image or the button calls refreshCode, which requests a new
 * code picture for the mobile number set by setMobile and loads the returned URL into the image
 * view. loadPic lets a caller show a known URL directly without a request.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PicCodeModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit2.Call;

/**
 * 图形验证码
 */
@NBSInstrumented
public class ImageVerificationView extends LinearLayout implements
        View.OnClickListener {
    /**
     * Image view for the code; findView sets it before initListener attaches the click listeners.
     */
    private SimpleDraweeView sdvCode;
    private ImageButton refreshCode;
    /**
     * Sent with every code request; it stays null until setMobile is called.
     */
    private String mobile;

    public ImageVerificationView(Context context) {
        this(context, null);
    }

    public ImageVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.view_verification, this);
        findView(v);
        initListener();
    }

    private void initListener() {
        refreshCode.setOnClickListener(this);
        sdvCode.setOnClickListener(this);
    }

    private void findView(View v) {
        sdvCode = (SimpleDraweeView) v.findViewById(R.id.sdv_code);
        refreshCode = (ImageButton) v.findViewById(R.id.refresh_code);
    }

    @Override
    public void onClick(View v) {
        // The NBSEventTraceEngine enter and exit calls bracket the click handling and run on every
        // path through it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.sdv_code:
                refreshCode();
                break;
            case R.id.refresh_code:
                refreshCode();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void refreshCode() {
        // The call is built with the mobile value current at this moment; a later setMobile does
        // not change a call already built.
        Call<BaseModel<PicCodeModel>> call = Request.getInstance().getApi().getPicCode(mobile);
        // 312 is passed to Request.request as given; the callback is built with this view's
        // context.
        Request.getInstance().request(312,call,new LoadingCallback<BaseModel<PicCodeModel>>(getContext(),true,false) {
            @Override
            public void onSuccess(BaseModel<PicCodeModel> response)  {
                // Each step of the chain is checked, so a missing body, missing data or blank URL
                // leaves the current picture in place instead of throwing.
                if (response != null&&response.getData()!=null&&response.getData().getUrl()!=null&&!response.getData().getUrl().isEmpty()){
                    sdvCode.setImageURI(Uri.parse(response.getData().getUrl()));
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // Failures are only logged; the previous image stays shown.
                IyouLog.e("ApiEnum.GET_PIC_CODE",t.getRawMessage());
            }
        });
    }

    public void setMobile(String mobile){
        this.mobile =mobile;
    }

    public void loadPic(String url){
        sdvCode.setImageURI(Uri.parse(url));

    }
}
