/*
 * Base class for request result handlers. It shows an optional loading dialog, then turns a body
 * or error into either onSuccess, for a BaseModel with code "200", or onFailed with a
 * FlowException. It dismisses the dialog on each reporting path. Its inner NormalCallback is the
 * Retrofit callback for uncached requests, while CacheCallback calls onStart, onPreLazyResponse,
 * onResp and onFailure directly. Cancel requests travel over EventBus and are matched by the
 * timestamp recorded when loading started.
 */
package com.welmeto.xsq.http.core.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.RequestCancel;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.http.event.CancelAction;
import com.welmeto.xsq.http.special.LoadingDialog;
import com.welmeto.xsq.model.base.BaseModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class LoadingCallback<T> {

    /**
     * Created with the instance, and getCallback returns this same object, so it shares this
     * instance's dialog and flags.
     */
    private NormalCallback normalCallback = new NormalCallback();
    private Context context;
    private boolean showPrompt;
    /**
     * new Handler() binds to the looper of the constructing thread, which must have one. Show and
     * dismiss are both posted to it.
     */
    private Handler mHandler = new Handler();
    private final boolean isHandlerCode;//是否在这里处理接口返回
    private LoadingDialog dialog;
    /**
     * True from showLoadingDialog until a result arrives. The posted show checks it, so a result
     * that comes first keeps the dialog hidden.
     */
    private boolean isLoad;
    private boolean showLoading;
    /**
     * 请求的时间戳
     */
    private long timestamp;
    private CancelAction cancelAction;

    /**
     * The shorter constructors default to no context, no loading, no prompt and isHandlerCode
     * true.
     */
    public LoadingCallback(Context context, boolean showLoading,
                           boolean showPrompt, boolean isHandlerCode) {
        this.context = context;
        this.showPrompt = showPrompt;
        this.isHandlerCode = isHandlerCode;
        this.showLoading = showLoading;
    }

    /**
     * A dialog is only attempted when showLoading was requested and a context exists.
     */
    public void onStart() {
        if (showLoading && context != null) {
            showLoadingDialog(context);
        }
    }

    public LoadingCallback() {
        this(null, false);
    }

    @Deprecated
    public LoadingCallback(Context context) {
        this(context, false);
    }

    public LoadingCallback(Context context, boolean showLoading) {
        this(context, showLoading, false);
    }

    public LoadingCallback(Context context, boolean showLoading, boolean showPrompt) {
        this(context, showLoading, showPrompt, true);
    }


    public boolean isShowPrompt() {
        return showPrompt;
    }

    private void showLoadingDialog(@NonNull Context context) {
        // The timestamp is recorded even when no dialog can be shown, so onEvent can still match a
        // cancel for this load.
        timestamp = TimeUtils.getCurrentTimeInLong();
        isLoad = true;
        // Non-Activity contexts and finishing Activities get no dialog.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog = new LoadingDialog.Builder(context).setTimestamp(timestamp).create();
        // Showing is posted and rechecks isLoad, so a result that arrives before this runs leaves
        // the dialog hidden.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isLoad && dialog != null) {
                    dialog.show();
                }
            }
        });
    }

    public NormalCallback getCallback() {
        return normalCallback;
    }


    public void setCancelAction(CancelAction cancelAction) {
        this.cancelAction = cancelAction;
    }

    /**
     * Code "200" goes to onSuccess, after toasting the message when showPrompt is set and the
     * message is non-empty. Any other code becomes a FlowException carrying code, message, data
     * and isHandlerCode. A non-BaseModel or null body is reported with code 10086.
     */
    public final void onResp(Object body) {
        isLoad = false;
        dismiss();
        BaseModel model;
        if (body != null) {
            if (body instanceof BaseModel) {
                model = (BaseModel) body;
                Log.e("返回", model.toString());
                if ("200".equals(model.getCode())) {
                    if (showPrompt && !TextUtils.isEmpty(model.getMsg())) {
                        ToastUtils.toast(model.getMsg());
                    }
                    onSuccess((T) body);
                } else {
                    onFailed(new FlowException(model.getCode(),
                            model.getMsg(), showPrompt, isHandlerCode, model.getData()));
                }
            } else {
                onFailed(new FlowException("10086", "response Model is not BaseModel", showPrompt));

            }
        } else {
            onFailed(new FlowException("10086", "response is null", showPrompt));
        }

    }

    //如果返回了缓存信息，那么允许
    public void onPreLazyResponse(T body) {
        dismiss();
        if (body != null) {
            if (body instanceof BaseModel) {
                BaseModel model = (BaseModel) body;
                if ("200".equals(model.getCode())) {
                    onLazyResponse(body);
                } else {
                    if (showPrompt) {
                        ToastUtils.toast(model.getMsg());
                    }
                    onFailed(new FlowException(model.getCode(),
                            model.getMsg(), showPrompt, isHandlerCode, model.getData()));
                }
            } else {
                onFailed(new FlowException("10086", "response Model is not BaseModel", showPrompt));

            }
        }
    }

    /**
     * Reports a transport error with code 10010 and the throwable's message, which may be null.
     */
    public void onFailure(Throwable t) {
        isLoad = false;
        dismiss();
        onFailed(new FlowException("10010", t.getMessage(), showPrompt));
    }

    /**
     * Does nothing by default; override it to use cached data that arrives before the network
     * result.
     */
    public void onLazyResponse(T body) {

    }

    public abstract void onSuccess(T body);

    public abstract void onFailed(FlowException e);


    @Subscribe
    public void onEvent(RequestCancel requestCancel) {
        // Ignores non-positive timestamps and any cancel meant for another load, so only the
        // matching request's action runs, with the value 101. Events reach only instances
        // registered with EventBus.
        if (0 < requestCancel.timestemp && timestamp == requestCancel.timestemp) {
            if (cancelAction != null) {
                IyouLog.e("LoadingCallback -> onEvent", "back");
                cancelAction.action(101);
            }
        }
    }

    /**
     * A timestamp of zero or below is replaced by RequestCancel.DEFAULT_TIMESTEMP before posting.
     */
    public static void cancelLoading(long timestamp) {
        EventBus.getDefault().post(new RequestCancel(timestamp <= 0 ? RequestCancel.DEFAULT_TIMESTEMP : timestamp));
    }

    /**
     * Posted to the same handler as the show, so it runs after any pending show and closes it.
     */
    private void dismiss() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Retrofit callback for requests without caching. It clears isLoad first, even for cancelled
     * calls, but a cancelled call is neither reported nor dismissed here.
     */
    public class NormalCallback implements Callback {
        @Override
        public void onResponse(Call call, Response response) {
            isLoad = false;
            if (!call.isCanceled()) {
                try {
                    switch (response.code()) {
                        case 200:
                            // HTTP 200 takes the onResp path, which then checks the body's own
                            // code.
                            onResp(response.body());
                            break;
                        default:
                            try {
                                // Any status other than 200 reports code 10010 with the raw error
                                // body text, or the status message when there is no error body.
                                onFailed(new FlowException("10010", response.errorBody() != null
                                        ? response.errorBody().string() : response.message(), showPrompt));
                            } catch (IOException e) {
                                e.printStackTrace();
                                onFailed(new FlowException("10010", e.getMessage(), showPrompt));
                            }
                            break;
                    }
                } finally {
                    // Dismisses after the result is handled, even when a handler throws.
                    dismiss();
                }
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            isLoad = false;
            if (!call.isCanceled()) {
                try {
                    // Maps a transport error to 10010 with the throwable's message, the same as
                    // onFailure above.
                    onFailed(new FlowException("10010", t.getMessage(), showPrompt));
                } finally {
                    dismiss();
                }
            }
        }
    }
}
