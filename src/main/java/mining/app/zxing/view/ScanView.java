/*
 * Hosts a camera preview surface with a CaptureView overlay and runs the scan loop. Creating the
 * surface starts the camera, which asks for one preview frame; each frame is cropped to the
 * overlay's frame and decoded on a background task. A failed decode asks for the next frame, while
 * a success vibrates and passes the text to a QrcodeSchemeHandler that stops the camera and calls
 * the OnScanListener. hasSurface, isDecoding and previewFrameRect carry state between these
 * callbacks, and the host must forward its onResume and onPause.
 */
package mining.app.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import mining.app.zxing.QrcodeSchemeHandler;
import mining.app.zxing.R;
import mining.app.zxing.camera.CameraManager;
import mining.app.zxing.camera.PreviewFrameShotListener;
import mining.app.zxing.camera.Size;
import mining.app.zxing.decode.DecodeListener;
import mining.app.zxing.decode.DecodeThread;
import mining.app.zxing.decode.LuminanceSource;
import mining.app.zxing.decode.PlanarYUVLuminanceSource;
import mining.app.zxing.decode.RGBLuminanceSource;

/**
 * 扫描二维码view
 *
 */
@NBSInstrumented
public class ScanView extends RelativeLayout implements SurfaceHolder.Callback, PreviewFrameShotListener,
        DecodeListener {
    private static final long VIBRATE_DURATION = 200L;

    /**
     * 控制闪光灯
     * 显示二维码扫描线等
     * [自定义View]
     */
    private CaptureView captureView;

    /**
     * 相机
     */
    private CameraManager mCameraManager;

    private SurfaceView surfaceView;

    /**
     * 解析二维码的线程
     */
    private DecodeThread mDecodeThread;


    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to restart at once or wait
     * for the surface callback.
     */
    private boolean hasSurface;

    private OnScanListener onScanListener;

    /**
     * The overlay's scan frame mapped into preview coordinates, computed on the first frame and
     * reused for every later one.
     */
    private Rect previewFrameRect = null;

    /**
     * Set when a decode task starts and cleared on success or failure; while set, restartCamera
     * does not ask for a frame, because the pending decode's failure path asks instead.
     */
    private boolean isDecoding = false;

    private RelativeLayout vfvRoot;

    /*******************
     * internal 构造
     *******************/
    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        /** 初始化 */
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        /** 填充视图 */
        initView();
        /** 初始化组件控件，设置事件回调 */
        initListener();
    }

    /** 填充视图 */
    private void initView() {
        View.inflate(getContext(), R.layout.view_qr_code_scan, this);

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        vfvRoot = (RelativeLayout) findViewById(R.id.vfvRoot);
        captureView = new CaptureView(getContext());
        vfvRoot.addView(captureView);
    }

    /** 初始化组件控件，设置事件回调 */
    private void initListener() {
        surfaceView.getHolder().addCallback(this);

        mCameraManager = new CameraManager(getContext());
        mCameraManager.setPreviewFrameShotListener(this);

        captureView.setOnLightClickListener(new CaptureView.OnLightClickListener() {
            @Override
            public void onClick(boolean isOpen) {
                if (isOpen)
                    mCameraManager.enableFlashlight();
                else
                    mCameraManager.disableFlashlight();
            }
        });
    }

    /*************************
     * surfaceHolder
     *************************/
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The callback can be registered both here and in onResume, so the flag keeps the camera
        // from starting twice for one surface.
        if (!hasSurface) {
            hasSurface = true;

            restartCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

        /** 停止预览 */
        stopCamera();
    }


    /** start **/

    @Override
    public void onPreviewFrame(byte[] data, Size dataSize) {
        /** 如果线程实例不为空 */
        if (mDecodeThread != null)
            /** 停止解析 */
            mDecodeThread.cancel();

        // On the first frame the camera is initialised on the current holder; any exception is
        // only printed, and the rect is still computed afterwards.
        if (previewFrameRect == null) {
            try {
                mCameraManager.initCamera(surfaceView.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
            previewFrameRect = mCameraManager.getPreviewFrameRect(captureView.getFrameRect());
        }

        // Only the part of the frame inside previewFrameRect is handed to the decoder.
        PlanarYUVLuminanceSource luminanceSource = new PlanarYUVLuminanceSource(data, dataSize, previewFrameRect);

        // This view receives the decode result and the candidate points.
        mDecodeThread = new DecodeThread(luminanceSource, this);
        isDecoding = true;
        /** 执行线程 */
        DecodeThread decodeThread = mDecodeThread;
        Void[] params = new Void[0];
        // When DecodeThread is an AsyncTask, it is started through NBSAsyncTaskInstrumentation;
        // otherwise execute is called directly. Both paths pass an empty parameter array.
        if (!(decodeThread instanceof AsyncTask)) {
            decodeThread.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) decodeThread, params);
        }
    }

    @Override
    public void onDecodeSuccess(Result rawResult, LuminanceSource source, Bitmap barcode) {
        // Vibrates for VIBRATE_DURATION, which is 200 ms.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);

        isDecoding = false;

        // No new frame is requested here, so scanning pauses after a success. If the handler calls
        // handlerScheme, the camera is stopped first and then the listener, if set, gets the four
        // values.
        new QrcodeSchemeHandler(rawResult.getText()) {
            @Override
            public void handlerScheme(String packageName, String module, int resourceId, String sourceCode) {
                // 停止相机
                stopCamera();
                // 回调给调用页面
                if (onScanListener != null) {
                    onScanListener.handlerScheme(packageName, module, resourceId, sourceCode);
                }
            }
        };

    }

    @Override
    public void onDecodeFailed(LuminanceSource source) {
        // Live frames arrive as PlanarYUVLuminanceSource, so they fail without a toast; only RGB
        // sources show the message.
        if (source instanceof RGBLuminanceSource)
            Toast.makeText(getContext(), R.string.capture_decode_failed, Toast.LENGTH_SHORT).show();

        isDecoding = false;
        // Asking for another frame is what keeps the scan loop going after each miss.
        mCameraManager.requestPreviewFrameShot();
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // Forwards each candidate point to the overlay so it can be drawn.
        captureView.addPossibleResultPoint(point);
    }

    /** end **/


    /***************************
     * 生命周期
     ***************************/
    public void onResume() {
        /** start preview */
        if (hasSurface)
            restart();
        else {
            /** 注册 呼叫机制 */
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // With no surface yet, registering the callback lets surfaceCreated start the camera.
            // The push-buffer type is the legacy setting camera preview needs on old platform
            // versions.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * The light button is reset to off and the driver is closed; hasSurface is left as it is,
     * since surfaceDestroyed clears it.
     */
    public void onPause() {
        /** 关闭 监听 */
        captureView.changeLightBtnState(false);
        /** 直接关闭相机 */
        mCameraManager.closeDriver();
    }

    /**
     * 停止扫描，关闭相机
     */
    public void stopCamera() {
        /** 停止相机预览 */
        mCameraManager.stopPreview();

        /** 如果线程实例不为空，停止解析二维码图片 */
        if (mDecodeThread != null)
            /** 停止解析 */
            mDecodeThread.cancel();
    }

    /**
     * 启动预览
     */
    private void restartCamera(SurfaceHolder surfaceHolder) {
        try {
            /** 开启相机 */
            mCameraManager.initCamera(surfaceHolder);

            // If the camera can't be used, the method returns after the toast, so preview is not
            // started and no frame is requested.
            if (!mCameraManager.isCameraAvailable()) {
                Toast.makeText(getContext(), R.string.capture_camera_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            /** 判断闪光灯是否可用 */
            if (!mCameraManager.isFlashlightAvailable()) {
                /** 隐藏电光灯 */
                captureView.unLight();
            }

            /** 开启预览 */
            mCameraManager.startPreview();

            // Skipped while a decode is pending, since that decode's failure callback requests the
            // next frame itself.
            if (!isDecoding)
                mCameraManager.requestPreviewFrameShot();

        } catch (Exception e) {
            // Exceptions from starting the camera are only printed, and the view stays without a
            // preview.
            e.printStackTrace();
        }
    }

    /**
     * 恢复相机
     */
    public void restart() {
        restartCamera(surfaceView.getHolder());
    }



    /*************************************
     * interface
     ************************************/

    /**
     * 扫描监听器
     *
     */
    public interface OnScanListener {
        /**
         * 处理二维码 scheme
         */
        void handlerScheme(String packageName, String module,
                           int resourceId, String resourceType);
    }



    /**
     * Moves the overlay out of vfvRoot into the given parent. Both groups are emptied first, so
     * any existing children of the parent are removed as well.
     */
    public void setCaptureViewParent(@Nullable ViewGroup parent) {
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        if (vfvRoot.getChildCount() > 0)
            vfvRoot.removeAllViews();

        parent.addView(captureView);
    }

    /**
     * Passes the normal and checked drawables for the light button on to the overlay.
     */
    public void setLightIcon(@DrawableRes int normalLightIcon, @DrawableRes int checkedLightIcon) {
        captureView.setLightIcon(normalLightIcon, checkedLightIcon);
    }

    public void setLightIcon(Bitmap normalLightIcon, Bitmap checkedLightIcon) {
        captureView.setLightIcon(normalLightIcon, checkedLightIcon);
    }

    /**
     * 设置扫描监听器
     * @param onScanListener
     */
    public void setOnScanListener(OnScanListener onScanListener) {
        // May be null; onDecodeSuccess checks before calling it.
        this.onScanListener = onScanListener;
    }

}
