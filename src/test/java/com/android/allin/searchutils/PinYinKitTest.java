/*
 * Checks PinYinKit.getPingYin: Chinese characters become uppercase pinyin with no tones or
 * separators, other characters pass through unchanged, and ü is written as U followed by a colon.
 */
package com.android.allin.searchutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PinYinKitTest {

	@Test
	public void chineseNamesBecomeUppercasePinyinKeys() throws Exception {
		assertEquals("ZHANGSAN", PinYinKit.getPingYin("张三"));
		// 其他字符原样保留
		assertEquals("LIa1", PinYinKit.getPingYin("李a1"));
		// 排序与索引取首字母
		assertTrue(PinYinKit.getPingYin("王五").compareTo(PinYinKit.getPingYin("李四")) > 0);
	}

	@Test
	public void umlautIsWrittenWithColon() throws Exception {
		assertEquals("LU:", PinYinKit.getPingYin("吕"));
	}
}
