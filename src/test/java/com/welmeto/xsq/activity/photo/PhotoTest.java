/*
 * Builds a phone album for the app and follows one picture from it into a posted show comment.
 * Gallery answers media queries with the cache folder's IMG_ files, and galleryPicture writes one
 * PNG there, registers Gallery under the media authority and grants read access. The test goes
 * from the post editor to the album, the photo wall and the viewer, then hands each screen's
 * result back by hand. The stub server records the upload, and the posted comment must point at a
 * URL that serves the uploaded bytes.
 */
package com.welmeto.xsq.activity.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.bbs.post.PostEditActivity;
import com.welmeto.xsq.activity.buy.BuyTestCase;
import com.welmeto.xsq.model.buy.ActDetailModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.StubServer;

/** A photo from the phone's album, viewed, chosen and uploaded with a comment. */
public class PhotoTest extends BuyTestCase {

	/** The phone's media library: the pictures in the app's cache folder. */
	public static class Gallery extends ContentProvider {
		/**
		 * Uri, projection, selection and order are all ignored: every query returns one DATA
		 * column with a row per cache file named IMG_*, and a cache with no such file gives zero
		 * rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (File f : getContext().getCacheDir().listFiles()) {
				if (f.getName().startsWith("IMG_")) {
					rows.addRow(new Object[]{f.getAbsolutePath()});
				}
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded. The write methods below change
			// nothing and report nothing changed.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone's picture library holds one picture. */
	static File galleryPicture(Application app) throws Exception {
		// The IMG_ prefix is what Gallery.query selects on, so the file must keep it.
		File picture = new File(app.getCacheDir(), "IMG_0001.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registered under MediaStore.AUTHORITY, so the album's image queries reach Gallery rather
		// than an empty media store.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		return picture;
	}

	@Test
	public void aPictureFromTheAlbumIsViewedChosenUploadedAndPostedWithTheComment() throws Exception {
		startAppAndLogin();
		Application app = RuntimeEnvironment.getApplication();
		File picture = galleryPicture(app);
		ActDetailModel show = new Gson().fromJson(find("acts", "actCode", "A1001"), ActDetailModel.class);
		// The post editor is opened for result from the host with request code 10010, and the show
		// is parsed from the stub's act record.
		PostEditActivity.startActivityForResult(host(), 10010, show);
		PostEditActivity edit = start(PostEditActivity.class, started(PostEditActivity.class));

		edit.findViewById(R.id.photo).performClick();
		Intent albumIntent = started(PhotoAlbumActivity.class);
		PhotoAlbumActivity album = start(PhotoAlbumActivity.class, albumIntent);
		waitShown(album, "所有图片");
		// "1张" is the picture count of the single album, which holds only the one file written
		// above.
		assertTrue(shown(album).contains("1张"));
		ListView albums = (ListView) album.findViewById(R.id.listView);
		albums.performItemClick(albums.getChildAt(0), 0, 0);

		Intent wallIntent = started(PhotoWallActivity.class);
		PhotoWallActivity wall = start(PhotoWallActivity.class, wallIntent);
		assertTrue(settle(() -> wall.findViewById(R.id.photo_wall_item_cb) != null));
		// Tapping the item opens the viewer, which shows "1/1" for one picture. The checkbox then
		// selects it, and "完成" ends the wall with its result.
		wall.findViewById(R.id.parent).performClick();
		PhotoViewerActivity viewer = start(PhotoViewerActivity.class, started(PhotoViewerActivity.class));
		waitShown(viewer, "1/1");
		wall.findViewById(R.id.photo_wall_item_cb).performClick();
		tap(wall.getWindow().getDecorView(), "完成");

		// Results between separately built activities are not delivered automatically, so they are
		// fed by hand: the wall's to the album, then the album's to the editor. The album's result
		// is read only after it has taken in the wall's.
		shadowOf(album).receiveResult(wallIntent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		shadowOf(edit).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// Receiving the album's result makes the editor upload the picture, which the stub records
		// as one upload.
		assertTrue(settle(() -> StubServer.state().array("uploads").size() == 1));

		((RatingBar) edit.findViewById(R.id.rb_score)).setRating(5);
		((EditText) edit.findViewById(R.id.content)).setText("附上现场照片");
		// The tap is repeated inside the poll until the editor finishes.
		assertTrue(settle(() -> {
			tap(edit.getWindow().getDecorView(), "发表");
			return edit.isFinishing();
		}));
		JsonObject posted = null;
		// The comment is found by its text in the stub's state, and the last match is kept.
		for (JsonElement e : StubServer.state().array("actComments")) {
			if ("附上现场照片".equals(str(e.getAsJsonObject(), "content"))) {
				posted = e.getAsJsonObject();
			}
		}
		String path = str(StubServer.state().array("uploads").get(0).getAsJsonObject(), "path");
		// With one picture, imgList must equal exactly the server base plus the stored upload
		// path.
		assertEquals(StubServer.state().base + path, str(posted, "imgList"));
		// The URL is fetched over real HTTP with OkHttp, so the check covers what the server
		// serves and not only what it stored.
		byte[] served = new OkHttpClient().newCall(new Request.Builder().url(str(posted, "imgList")).build()).execute().body().bytes();
		assertArrayEquals(StubServer.state().upload(path), served);
		assertTrue(served.length > 0 && picture.isFile());
	}
}
