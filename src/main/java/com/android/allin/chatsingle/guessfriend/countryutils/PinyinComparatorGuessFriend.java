/*
 * Orders suggested friends for an alphabetical index. A missing first letter counts as "#", and
 * "#" goes after every letter. Other letters compare as strings, and ties fall back to the pinyin
 * of the name returned by getCarName.
 */
package com.android.allin.chatsingle.guessfriend.countryutils;

import com.android.allin.chatsingle.guessfriend.GuessFriend;
import com.android.allin.searchutils.PinYinKit;

import java.util.Comparator;

/**
 * 按首字母 A 到 Z 排序，"#"（非字母开头）排在最后；首字母相同时按名字的拼音排。
 */
public class PinyinComparatorGuessFriend implements Comparator<GuessFriend> {

    public int compare(GuessFriend o1, GuessFriend o2) {
        String l1 = o1.getFirstLetter() == null ? "#" : o1.getFirstLetter();
        String l2 = o2.getFirstLetter() == null ? "#" : o2.getFirstLetter();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        return pinyin(o1.getCarName()).compareTo(pinyin(o2.getCarName()));
    }

    /**
     * A null name becomes an empty string, and if PinYinKit throws, the raw name is compared
     * instead, so a conversion error does not abort the sort.
     */
    private static String pinyin(String name) {
        if (name == null) {
            return "";
        }
        try {
            return PinYinKit.getPingYin(name);
        } catch (Exception e) {
            return name;
        }
    }
}
