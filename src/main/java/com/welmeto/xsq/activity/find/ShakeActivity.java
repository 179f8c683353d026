/*
 * A shake screen that needs a logged-in user. onCreate asks for a login check, and LoginListener
 * either calls initData or finishes the activity. initData sets isLoaded and fetches the remaining
 * count. While the activity is resumed, accelerometer readings reach onSensorChanged. It calls
 * shake only once data has loaded, no shake request is pending and the acceleration without
 * gravity passes the threshold. Each shake reply shows its message and calls initData again to
 * refresh the count, and isShaking is cleared on both success and failure so the next shake can
 * fire.
 */
package com.welmeto.xsq.activity.find;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.ShakeModel;
import com.welmeto.xsq.model.base.BaseModel;

/**
 * 摇一摇：须登录；显示剩余次数（shakeNum），摇动手机时请求一次（shakeInfo）并刷新次数。
 */
public class ShakeActivity extends ActionBarActivity implements SensorEventListener {

    /** 摇动判定的加速度（去掉重力后，m/s²）。 */
    private static final float SHAKE_THRESHOLD = 15f;

    private TextView v_num;
    private SensorManager sensorManager;
    /**
     * True once login succeeded; until then, sensor readings never start a shake request.
     */
    private boolean isLoaded;
    /**
     * Guards against a second shake request while one is pending, since sensor events keep
     * arriving during the call.
     */
    private boolean isShaking;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShakeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        mActionBar.setActionBarTitle("摇一摇");
        mActionBar.addBackActionButton();
        v_num = (TextView) findViewById(R.id.ash_num);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        checkLlogin(new LoginListener(this));
    }

    void initData() {
        // Set before the count request, so shaking is allowed even if that request fails.
        isLoaded = true;
        Request.getInstance().request(77, Request.getInstance().getApi().getShakeNum(), new LoadingCallback<BaseModel<String>>(this, false) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                String num = response.getData();
                // A null or empty count is shown as 0.
                v_num.setText("今天还可以摇" + (TextUtils.isEmpty(num) ? "0" : num) + "次");
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_SHAKE_NUM", t.getRawMessage());
            }
        });
    }

    private void shake() {
        // Set before the request, so further sensor events during the call cannot start another
        // one.
        isShaking = true;
        Request.getInstance().request(85, Request.getInstance().getApi().getShakeInfo(), new LoadingCallback<BaseModel<ShakeModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<ShakeModel> response) {
                isShaking = false;
                ToastUtils.toast(response.getMsg());
                // Fetches the count again after every successful shake, so the remaining number
                // stays current.
                initData();
            }

            @Override
            public void onFailed(FlowException t) {
                isShaking = false;
                IyouLog.e("ApiEnum.GET_SHAKE_INFO", t.getRawMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a sensor service or an accelerometer nothing is registered, so onSensorChanged
        // never runs and no shake can fire.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        if (sensorManager != null) {
            // Unregistering on pause stops sensor readings, and with them new shake requests,
            // while the screen is not in the foreground.
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Example: at rest the magnitude is about 9.81, so a is about 0. A reading with magnitude
        // 26 gives a of about 16.2, which is above 15 and triggers a shake.
        double a = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (isLoaded && !isShaking && a > SHAKE_THRESHOLD) {
            shake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    static class LoginListener implements BaseActivity.OnLoginListener {
        final ShakeActivity activity;

        LoginListener(ShakeActivity activity) {
            this.activity = activity;
        }

        /**
         * Only a successful login loads data; any other result finishes the activity.
         */
        public void onLogin(boolean isLogin) {
            if (isLogin) {
                this.activity.initData();
            } else {
                this.activity.finish();
            }

        }
    }
}
