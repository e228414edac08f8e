/*
 * Serializable type with no fields other than its fixed serial version number.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * Item.listItemData的元素。Item可序列化，所以它也要可序列化；没有文件读取它的内容。
 */
public class GraphicData implements Serializable {

	private static final long serialVersionUID = 1L;
}
