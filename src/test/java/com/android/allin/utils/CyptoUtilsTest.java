/*
 * Checks that CyptoUtils.encode and decode round-trip a cached login JSON under the cachelogin key
 * and a password under defaultKey. It also checks that the encoded form does not show the plain
 * text, and that decoding with the other key does not give the password back.
 */
package com.android.allin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/**
 * The cached login and the saved password are read back with the key they were written with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyptoUtilsTest {

	@Test
	public void decodeGivesBackWhatEncodeWrote() {
		String login = "{\"user_id\":\"u1\",\"user_name\":\"张三\",\"HncToken\":\"t-9\"}";
		String cached = CyptoUtils.encode(CyptoUtils.cachelogin, login);
		assertFalse(cached.contains("张三"));
		assertEquals(login, CyptoUtils.decode(CyptoUtils.cachelogin, cached));

		String pwd = CyptoUtils.encode(CyptoUtils.defaultKey, "secret123");
		assertNotEquals("secret123", pwd);
		assertEquals("secret123", CyptoUtils.decode(CyptoUtils.defaultKey, pwd));
	}

	@Test
	public void otherKeyDoesNotReadIt() {
		String pwd = CyptoUtils.encode(CyptoUtils.defaultKey, "secret123");
		// Only inequality is asserted: decoding with the wrong key may give any result except the
		// original.
		assertNotEquals("secret123", CyptoUtils.decode(CyptoUtils.cachelogin, pwd));
	}
}
