/*
 * Status panel that switches between a loading spinner, an error message with an icon, and hidden.
 * load() starts the spinner and posts a message delayed by 150 ms, and the handler shows the
 * loading state only if isLoad is still true. A hide() or error() inside that window therefore
 * keeps the spinner from flashing. error() and hide() both clear isLoad and stop the spinner, and
 * all states share the one inflated root view.
 */
package com.welmeto.xsq.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.RotateLoading;

/**
 * 通用状态View
 **/
public class StatusView extends RelativeLayout {
    private View rootView;
    private TextView tvErr;

    /**
     * 旋转加载View
     */
    private RotateLoading progressBar;
    private ImageView imgErr,left_img;
    private boolean isLoad;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view. The message content is ignored; only isLoad decides whether start() runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (isLoad) {
                start();
            }
            super.dispatchMessage(msg);
        }
    };

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected final void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added with full width and wrapped height, so these
        // parameters replace the layout's own root parameters.
        rootView = inflate.inflate(R.layout.layout_status_view, null);
        tvErr = (TextView) rootView.findViewById(R.id.status_textView);
        imgErr = (ImageView) rootView.findViewById(R.id.status_imageView);
        progressBar = (RotateLoading) rootView.findViewById(R.id.status_rotateLoading);
        left_img = (ImageView) rootView.findViewById(R.id.left_img);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
    }

    protected void setErrorImg(int rid) {
        imgErr.setImageResource(rid);
    }

    protected void setErrorMsg(String errMsg) {
        tvErr.setText(errMsg);
    }

    public TextView getTvErr(){
        return tvErr;
    }

    public void error(String errMsg) {
        error(errMsg, 0);
    }

    /**
     * status视图，显示错误提示，设置错误图标
     *
     * @param errMsg 提示内容
     * @param rid    图标，无则传0
     */
    public void error(String errMsg, int rid) {
        isLoad = false;
        rootView.setVisibility(View.VISIBLE);
        stop();
        progressBar.setVisibility(View.INVISIBLE);
        imgErr.setVisibility(View.VISIBLE);
        setErrorMsg(errMsg);
        // A zero rid keeps whatever image was set before, so the previous error icon stays on
        // screen.
        if (rid != 0) {
            setErrorImg(rid);
        }
    }
    public void setLeftImg(int resId){
        left_img.setBackgroundResource(resId);
        ViewUtils.changeVisibility(left_img, VISIBLE);
    }

    public void load() {
        load("正在加载");
    }



    /**
     * Does not make the root visible by itself; the root stays as it was until the delayed message
     * reaches the handler. Calling load twice posts two messages, and each one reruns start().
     */
    public void load(String msg) {
        isLoad = true;
        setErrorMsg(msg);
        progressBar.start();
        mHandler.sendMessageDelayed(new Message(), 150);
    }

    public void hide() {
        isLoad = false;
        stop();
        rootView.setVisibility(View.GONE);
    }

    private void start() {
        rootView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        imgErr.setVisibility(View.INVISIBLE);
    }

    private void stop() {
        progressBar.stop();
    }
}
