/*
 * Records one server error and one event, unzips the archive from LogTools.getLogFile, and checks
 * that each message appears only in the file for its own type. After clearLogData, the exported
 * error file holds just the text [].
 */
package com.welmeto.xsq.utils.event.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmeto.framework.crash.EnumType;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.http.core.exception.FlowException;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The log store: server errors and events are kept per type and exported as one file per type. */
public class LogToolsTest extends AppTestCase {

	/** The exported archive: file name → text. */
	private static Map<String, String> export() throws Exception {
		File zip = LogTools.getLogFile();
		Map<String, String> files = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// read returns -1 at the end of the current entry, which ends the copy, and
				// getNextEntry then moves to the next entry.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// Entries are keyed by base name only, so a folder prefix inside the archive does
				// not affect the lookups.
				files.put(new File(entry.getName()).getName(), out.toString("UTF-8"));
			}
		}
		return files;
	}

	@Test
	public void serverErrorsAndEventsAreExportedByType() throws Exception {
		// External storage is reported as mounted before anything is logged.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Constructing the exception is enough to record the server error, so the instance itself
		// is discarded.
		new FlowException("1111", "订单不存在", false, false, null);
		LogTools.onEvent(EnumType.EVENT, "打开首页");

		Map<String, String> files = export();
		assertTrue(files.get("neterr.txt"), files.get("neterr.txt").contains("code:1111 massage:订单不存在"));
		assertFalse(files.get("neterr.txt").contains("打开首页"));
		assertTrue(files.get("event.txt").contains("打开首页"));
		assertFalse(files.get("event.txt").contains("订单不存在"));

		LogTools.clearLogData();
		assertEquals("[]", export().get("neterr.txt"));
	}
}
