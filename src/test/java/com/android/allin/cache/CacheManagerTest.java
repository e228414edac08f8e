/*
 * Robolectric tests of CacheManager with a plain Application. An object saved under a key is
 * found, read back equal, and gone after clearing. A string saved under a key with pipes is read
 * under the same key with slashes, so both separators reach one entry.
 */
package com.android.allin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

/**
 * Cached request results are read back under their key and are gone once cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsBackWhatWasSavedAndForgetsWhatWasCleared() {
		// A request key as JSONObjectAsyncTasker builds it: identity|method|values
		String key = "sid1|V2.ItemAction.listItem|1";
		ArrayList<String> result = new ArrayList<String>();
		result.add("a");
		// saveObject reports success with true. The read-back list is compared with equals, so a
		// copy with the same elements passes.
		assertTrue(CacheManager.saveObject(context, result, key));
		assertTrue(CacheManager.isExistDataCache(context, key));
		assertEquals(result, CacheManager.readObject(context, key));

		CacheManager.clearDataCache(context, key);
		assertFalse(CacheManager.isExistDataCache(context, key));
		// After clearing, reading returns null rather than throwing.
		assertNull(CacheManager.readObject(context, key));
	}

	@Test
	public void loginSavedUnderPipeKeyIsReadUnderSlashKey() {
		// NewLoginActivity saves with "/" turned into "|", EntranceActivity reads with "/"
		CacheManager.saveString(context, "encoded-login", "|common|phone|doLogin13800000000");
		// The two keys differ only in their separator.
		assertEquals("encoded-login", CacheManager.readString(context, "/common/phone/doLogin13800000000"));
	}
}
