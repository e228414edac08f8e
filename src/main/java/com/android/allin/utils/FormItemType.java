package com.android.allin.utils;

/**
 * Integer codes for form item kinds; values run 0 to 13 with no gaps, so a new kind takes 14
 * unless stored codes are remapped.
 */
public class FormItemType {

	public final static int TYPE_STRING = 0;//字符串

	public final static int TYPE_BOOLEAN = 1;//真假

	public final static int TYPE_INT = 2;//整型	

	public final static int TYPE_FLOAT = 3;//浮点型

	public final static int TYPE_DATE = 4;//日期

	public final static int TYPE_DATETIME = 5;//日期时间

	public final static int TYPE_DICTIONARY = 6;//字典表

	public final static int TYPE_FILE = 7;// 文件

	public final static int TYPE_MAP = 8;// 定位

	public final static int TYPE_USER = 9;// 用户选择

	public final static int TYPE_PIC = 10;// 相册

	public final static int TYPE_VLOOKUP = 11;// vlookup

	/**
	 * Prefix changes to DATATYPE here, but numbering continues the TYPE_ sequence.
	 */
	public final static int DATATYPE_ATTACHMENT = 12; //附件


	public final static int DATATYPE_FLOW_NUMBER = 13;// 自增字段

}
