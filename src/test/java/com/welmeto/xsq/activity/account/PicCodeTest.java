/*
 * Fetches the picture code for the test mobile through the app's API and checks that its URL lies
 * under the image host. It then downloads that URL, decodes it as an image and requires at least
 * one pixel that is not pure white.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmeto.xsq.http.core.Request;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

/** The picture code the sign-up form asks for is a picture the app can load from its image host. */
public class PicCodeTest extends AccountTestCase {

	@Test
	public void thePictureCodeIsServedUnderTheImageHost() throws Exception {
		String url = Request.getInstance().getApi().getPicCode(MOBILE).execute().body().getData().getUrl();
		assertTrue(url, url.startsWith(Request.BASE_IMG_URL));
		byte[] png = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(png));
		assertNotNull(picture);
		int inked = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				// The alpha byte is masked off, so only the colour decides: a pixel counts as
				// inked when its RGB differs from 0xFFFFFF. Any drawn digit or noise line is
				// enough to pass the check below.
				inked += (picture.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
			}
		}
		assertTrue(inked > 0);
	}
}
