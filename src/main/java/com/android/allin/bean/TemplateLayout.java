/*
 * Declares a Serializable layout class that has no fields, only a fixed serial version.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 模板的布局
 */
public class TemplateLayout implements Serializable {

	private static final long serialVersionUID = 1L;

}
