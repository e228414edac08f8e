/*
 * Converts a string to uppercase, toneless pinyin by mapping each character through pinyin4j, and
 * keeps characters that have no pinyin reading unchanged.
 */
package com.android.allin.searchutils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 中文转换为拼音类
 *
 */
public class PinYinKit {

	public static String getPingYin(String digestInput) throws BadHanyuPinyinOutputFormatCombination {
		String Pingyin = "";
		try {

			char str[] = digestInput.toCharArray();
			for (int i = 0; i < str.length; i++) {
				// A character with several readings keeps only the first. Example: "A中" gives
				// "AZHONG", because 'A' has no reading and is copied as it is.
				String[] temp = PinyinHelper.toHanyuPinyinStringArray(str[i], getDefaultOutputFormat());
				if (temp != null && temp.length > 0) {
					Pingyin += temp[0];
				} else {
					Pingyin += str[i];
				}
			}
		} catch (Exception e) {
			// Any failure, including a null input, is printed, and the pinyin built so far is
			// returned, which is "" for null.
			e.printStackTrace();
		}
		return Pingyin;
	}

	private static HanyuPinyinOutputFormat getDefaultOutputFormat() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as "U:", so the output stays ASCII.
		format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
		return format;
	}
}
