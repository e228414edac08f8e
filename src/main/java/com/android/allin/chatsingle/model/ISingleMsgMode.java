/*
 * Empty model contract for the single-message screen, declaring no methods.
 */
package com.android.allin.chatsingle.model;

public interface ISingleMsgMode {
}
