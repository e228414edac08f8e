/*
 * Orders friends by their sort letters: "@" comes before every other value, "#" comes after every
 * other value, and the rest follow String order.
 */
package com.android.allin.searchutils;

import com.android.allin.seachbean.MyPhoneCaiFriendBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MyPhoneCaiFriendBean> {
	public int compare(MyPhoneCaiFriendBean o1, MyPhoneCaiFriendBean o2) {
		// Equal letters return 0 first, so "@" against "@" or "#" against "#" does not fall into
		// the branches below.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		}else{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
