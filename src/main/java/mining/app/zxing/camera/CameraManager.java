/*
 * Owns one Camera and its preview lifecycle. initCamera opens the camera and binds the surface,
 * startPreview and stopPreview toggle the previewing flag, requestPreviewFrameShot queues a single
 * frame for the listener, and closeDriver stops and releases the camera. Frame requests and stops
 * do nothing until the camera is open and previewing. getPreviewFrameRect maps the on-screen scan
 * box into preview coordinates so decoding can crop the frame.
 */
package mining.app.zxing.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机：打开、预览、取一帧预览数据、闪光灯。
 */
public class CameraManager {

    private final Context context;
    /**
     * Null until initCamera opens a camera, and null again after closeDriver; every method checks
     * it before use.
     */
    private Camera camera;
    /**
     * True between startPreview and stopPreview, so repeated start or stop calls are ignored.
     */
    private boolean previewing;
    private PreviewFrameShotListener previewFrameShotListener;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setPreviewFrameShotListener(PreviewFrameShotListener l) {
        this.previewFrameShotListener = l;
    }

    /**
     * 已打开时只重设预览的 Surface。
     */
    public void initCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera; the field then
            // stays null and isCameraAvailable reports false.
            camera = Camera.open();
        }
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public boolean isCameraAvailable() {
        return camera != null;
    }

    /**
     * Reports a device feature, so it answers even before the camera is opened.
     */
    public boolean isFlashlightAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void enableFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void disableFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Without an open camera nothing happens, so torch calls made before initCamera have no
     * effect.
     */
    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback before stopping, so a queued frame request
            // cannot fire after the preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stops through stopPreview so the previewing flag is reset, and a later initCamera
            // and startPreview start again from a clean state.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 取下一帧预览数据，交给 PreviewFrameShotListener。
     */
    public void requestPreviewFrameShot() {
        if (camera != null && previewing) {
            // Only the next frame is delivered, so the caller must request again for every decode
            // attempt.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (previewFrameShotListener != null) {
                        // The preview size is read when the frame arrives, giving the listener the
                        // width and height by which to index the buffer.
                        Camera.Size size = camera.getParameters().getPreviewSize();
                        previewFrameShotListener.onPreviewFrame(data, new Size(size.width, size.height));
                    }
                }
            });
        }
    }

    /**
     * 把屏幕上的扫描框换算成预览数据里的矩形（预览为横向，屏幕为竖向）。
     */
    public Rect getPreviewFrameRect(Rect screenFrameRect) {
        if (camera == null || screenFrameRect == null) {
            return null;
        }
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        int screenH = context.getResources().getDisplayMetrics().heightPixels;
        // A zero screen size would divide by zero below, so the whole preview frame is returned
        // instead.
        if (screenW <= 0 || screenH <= 0) {
            return new Rect(0, 0, previewSize.width, previewSize.height);
        }
        Rect rect = new Rect();
        // The axes swap: screen top and bottom scale along the preview width, and screen left and
        // right along the preview height. For a 1080x1920 screen, a 1920x1080 preview and a frame
        // of (202, 480, 877, 1155), the result is left 480, right 1155, top 202 and bottom 877.
        rect.left = screenFrameRect.top * previewSize.width / screenH;
        rect.right = screenFrameRect.bottom * previewSize.width / screenH;
        rect.top = screenFrameRect.left * previewSize.height / screenW;
        rect.bottom = screenFrameRect.right * previewSize.height / screenW;
        // Clips the box to the preview bounds; when the scaled box lies wholly outside, intersect
        // returns false and the whole preview is used.
        if (!rect.intersect(0, 0, previewSize.width, previewSize.height)) {
            rect.set(0, 0, previewSize.width, previewSize.height);
        }
        return rect;
    }
}
