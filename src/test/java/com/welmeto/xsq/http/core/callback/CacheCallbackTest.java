/*
 * Tests the answer cache used by calls marked @Cache, with getBannerList as the example. Rows live
 * in the Cache_Data table reached through DbHandler, keyed by URL, app version and city.
 * requestBanners sends the call with the banner @ApiType so the cache applies, then waits for a
 * final answer. One test fills the table through real calls; the other inserts rows directly and
 * points the call at a path the server answers with 404.
 */
package com.welmeto.xsq.http.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.db.bean.Cache_Data;
import com.welmeto.xsq.db.dao.Cache_DataDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.http.api.Api;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.RequestTest;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.home.HomeBanner;
import com.welmeto.xsq.utils.Constants;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SystemUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Call;

/** The answer cache of the calls marked @Cache: the key it is looked up by, its order, its fallback. */
public class CacheCallbackTest extends AppTestCase {

	/** getBannerList's @ApiType; it is cached per city (CacheType.AREA). */
	private static final int BANNERS = 5;
	/**
	 * The path under which the banner answers are stored; rows inserted by cache() must use it to
	 * be found.
	 */
	private static final String URL = "xsqFan/V20/activity/index/getBannerList";

	/** The recorder of the answers to getBannerList. */
	static class Recorder extends RequestTest.Recorder<BaseModel<List<HomeBanner>>> {
	}

	private static Cache_DataDao dao() {
		return DbHandler.getDaoSession().getCache_DataDao();
	}

	private static Recorder requestBanners(Call<BaseModel<List<HomeBanner>>> call) throws Exception {
		final Recorder cb = new Recorder();
		// Passing BANNERS as the type is what switches caching on for this call.
		Request.getInstance().request(BANNERS, call, cb);
		assertTrue(waitFor(cb::done));
		return cb;
	}

	@Test
	public void anAnswerIsHandedOverEarlyToTheNextCallOfTheSameCity() throws Exception {
		SharedValueUtils.saveString(Constants.CITYCODE, "310100");
		Recorder first = requestBanners(Request.getInstance().getApi().getBannerList());
		// With an empty table there is nothing to hand over early, so lazy stays null; the answer
		// is then stored as the first row.
		assertNull(first.lazy);
		assertTrue(waitFor(() -> dao().count() == 1));

		Recorder second = requestBanners(Request.getInstance().getApi().getBannerList());
		// The second call receives the first call's banners as its early answer, with the same
		// count and first image URL.
		assertEquals(first.success.getData().size(), second.lazy.getData().size());
		assertEquals(first.success.getData().get(0).getImgUrl(), second.lazy.getData().get(0).getImgUrl());
		// the second answer is stored in the background, under the city of the moment it is stored
		assertTrue(waitFor(() -> dao().count() == 2));

		SharedValueUtils.saveString(Constants.CITYCODE, "110100");
		// After switching the city, no row matches, so no early answer arrives.
		assertNull(requestBanners(Request.getInstance().getApi().getBannerList()).lazy);
	}

	private static void cache(String imgUrl, String appVersion, String city, long timestamp) {
		// A minimal answer envelope with code "200" and one banner, stored as the cached JSON.
		String json = "{\"code\":\"200\",\"msg\":\"\",\"data\":[{\"imgUrl\":\"" + imgUrl + "\"}]}";
		dao().insert(new Cache_Data(URL, json, appVersion, city, null, timestamp));
	}

	@Test
	public void theNewestRowOfVersionAndCityIsShownAndServesWhenTheServerFails() throws Exception {
		String version = SystemUtils.getAppVersion(RuntimeEnvironment.getApplication());
		SharedValueUtils.saveString(Constants.CITYCODE, "310100");
		// Of these four rows only two match both version and city. The one with timestamp 2000
		// wins over 1000, while the rows at 3000 and 4000 are newer but have another city or
		// version.
		cache("old", version, "310100", 1000);
		cache("newest", version, "310100", 2000);
		cache("other-city", version, "110100", 3000);
		cache("other-version", version + ".1", "310100", 4000);

		// The same call against a path the server does not know: it answers 404.
		Api gone = Request.getInstance().getBuilder().baseUrl(Request.BASE_URL + "gone/").build().create(Api.class);
		Recorder cb = requestBanners(gone.getBannerList());
		assertEquals("newest", cb.lazy.getData().get(0).getImgUrl());
		// When the server fails, the newest matching row is also given as the final answer, not
		// only the early one.
		assertEquals("newest", cb.success.getData().get(0).getImgUrl());

		dao().deleteAll();
		Recorder empty = requestBanners(gone.getBannerList());
		assertNull(empty.lazy);
		// With no cached row, the failed call has no early answer and fails with code "10086".
		assertEquals("10086", empty.failed.getCode());
	}
}
