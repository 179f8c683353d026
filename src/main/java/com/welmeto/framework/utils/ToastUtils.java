/*
 * Shows centered text toasts through one reused Toast object. initialize must run first, because
 * every show path reads the stored Context. Calls on the main looper show at once; other calls are
 * posted to the handler. getToast creates the Toast on first use and then always returns that same
 * one, so a new message replaces the current toast's text instead of queuing another.
 */
package com.welmeto.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.LinkedList;

/**
 * Toast 管理
 */
public class ToastUtils {
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;

	private static Context _context;
	private static final String NIL_STR = "";
	private static final String TAG = ToastUtils.class.getSimpleName();
	private static LinkedList<Toast> toastTask = new LinkedList<Toast>();
	/**
	 * Bound to the looper of the thread that first loads this class.
	 */
	private static final Handler handler = new Handler();

	public static void initialize(Context context) {
		_context = context;
	}

	public static void toast(final CharSequence text) {
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(text)) {
			toast(text == null ? NIL_STR : text, Toast.LENGTH_SHORT);
		}
	}

	public static void toast(final int msgResId) {
		toast(_context.getString(msgResId), Toast.LENGTH_SHORT);
	}

	public static void toast(final CharSequence text, final int duration) {

		if (Looper.getMainLooper() == Looper.myLooper()) {
			TextToast(getToast(_context), text, duration);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					TextToast(getToast(_context), text, duration);
				}
			});
		}
	}

	public static void toast(final int msgResId, final int duration) {

		if (Looper.getMainLooper() == Looper.myLooper()) {
			TextToast(getToast(_context), _context.getString(msgResId), duration);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					TextToast(getToast(_context), _context.getString(msgResId), duration);
				}
			});
		}
	}

	private static void TextToast(Toast toast, CharSequence text, int duration) {
		try {
			toast.setText(text);
			toast.setDuration(checkDuration(duration));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			// A failure is only logged as a warning, and only when IyouLog printing is on.
			IyouLog.w(TAG, e.getMessage());
			;
		}
	}

	/**
	 * Synchronized so two threads cannot both find the list empty and create two toasts.
	 */
	private static synchronized Toast getToast(Context context) {
		if (toastTask.size() <= 0) {
			toastTask.add(Toast.makeText(context, NIL_STR, LENGTH_SHORT));
		}
		return toastTask.get(0);
	}

	private static int checkDuration(int duration) {
		// Any positive value means long, and zero or negative means short.
		return duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}
}
