/*
 * Checks the home screen's more pop-up and two screens it leads to. Each of the pop's four options
 * must start its screen and close the pop. The QR scanner, fed a camera frame drawn from a
 * generated QR code, must finish and open the web screen on the decoded address. A shake sensor
 * event must lower the day's remaining shakes. Two helpers reach the scanner's camera by
 * reflection and build the preview frame.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.MarketingActivitysActivity;
import com.welmeto.xsq.activity.find.QRcodeScanActivity;
import com.welmeto.xsq.activity.find.ShakeActivity;
import com.welmeto.xsq.activity.web.BaseWeb;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.fragment.home.HomeMoreDialog;

import mining.app.zxing.view.ScanView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;


/** The home "more" pop: scan, big events, shake, community; the scanner decodes a QR code; shaking counts down. */
public class HomeMoreTest extends HomeAreaTestCase {

	@Test
	public void theMorePopOpensEachOfItsScreens() throws Exception {
		MainActivity main = startMain();
		// One dialog object is reused. It is shown again before each option because a tapped
		// option must close it.
		HomeMoreDialog more = new HomeMoreDialog(main);
		int[] options = {R.id.dhm_sao, R.id.dhm_activity, R.id.dhm_yao, R.id.dhm_toqu};
		Class<?>[] screens = {QRcodeScanActivity.class, MarketingActivitysActivity.class, ShakeActivity.class, CommMainActivity.class};
		for (int i = 0; i < options.length; i++) {
			more.showAsDropDown(main.findViewById(R.id.fnh_city_ll));
			assertTrue(more.isShow());
			// The pop's content is read from the latest popup window Robolectric recorded, not
			// from the dialog object.
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			pop.getContentView().findViewById(options[i]).performClick();
			// next drains the looper and takes the started intent off the queue, so each round
			// sees only its own option's start.
			assertEquals(screens[i].getName(), target(next(main)));
			assertFalse(more.isShow());
		}
	}

	@Test
	public void theScannerOpensTheAddressOfAScannedQrCode() throws Exception {
		// The camera permission is granted first. The scanner is started from the application
		// context, and its recorded intent is then built into a running activity.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		QRcodeScanActivity.startActivity(RuntimeEnvironment.getApplication());
		QRcodeScanActivity scan = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Robolectric's fake surface holder never reports a surface by itself, so each registered
		// callback is told the surface was created. The callback list is copied first, because a
		// callback may add or remove callbacks while the loop runs.
		for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(preview.getHolder());
		}
		String address = "https://127.0.0.1/h5/club.html";
		Camera camera = cameraOf((ScanView) scan.findViewById(R.id.aqs_scan));
		// The frame is sized from the preview size the camera reports, so its dimensions match the
		// camera's preview parameters.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(address, size.width, size.height));
		// After decoding, the scanner finishes. settle waits for that before the started web
		// intent is read.
		assertTrue(settle(() -> scan.isFinishing()));
		Intent web = next(scan);
		assertEquals(WebJSActivity.class.getName(), target(web));
		assertEquals(address, ((WebParameter) web.getSerializableExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY)).url);
	}

	@Test
	public void shakingCountsDownTheDaysShakes() throws Exception {
		signIn("M001");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager lists no sensors until one is added. The accelerometer must
		// be in place before ShakeActivity starts, so the screen finds a sensor to listen to.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShakeActivity.startActivity(RuntimeEnvironment.getApplication());
		ShakeActivity shake = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TextView count = (TextView) shake.findViewById(R.id.ash_num);
		assertTrue(settle(() -> "今天还可以摇3次".equals(count.getText().toString())));

		// A single x-axis reading of 30 is sent to every registered listener, and the test expects
		// it to count as one shake. The remaining count falls from 3 to 2, and the miss toast
		// shows.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[]{30f, 0f, 0f}).build());
		assertTrue(settle(() -> "今天还可以摇2次".equals(count.getText().toString())));
		assertEquals("没有摇中，再试一次", ShadowToast.getTextOfLatestToast());
	}

	/** The camera the scanner opened (the device's camera: Robolectric's shadow camera). */
	private static Camera cameraOf(ScanView scanner) throws Exception {
		// Reads the scan view's private mCameraManager, then that manager's private camera field.
		// Both names must match the declared fields, or getDeclaredField throws
		// NoSuchFieldException.
		java.lang.reflect.Field manager = ScanView.class.getDeclaredField("mCameraManager");
		manager.setAccessible(true);
		java.lang.reflect.Field camera = mining.app.zxing.camera.CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(manager.get(scanner));
	}

	/** A camera preview frame (its luminance plane) that shows the QR code of the text on white. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is drawn at half the shorter side and centred. For example, a 640x480 preview
		// gives side 240, left 200 and top 120.
		int side = Math.min(width, height) / 2;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// The frame holds width*height luminance bytes followed by half as many chroma bytes, so
		// 640x480 needs 460800 bytes. Filling every byte with 0xff makes the luminance white.
		byte[] yuv = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(yuv, (byte) 0xff);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// Only the luminance plane is written. Each set module becomes a black pixel
					// at row top+y and column left+x, which is index (top+y)*width+left+x.
					yuv[(top + y) * width + left + x] = 0;
				}
			}
		}
		return yuv;
	}
}
