/*
 * Holds one form submission as plain mutable state: an id, login, form id, two raw data strings, a
 * resend flag, a status code, an error text, an identity id and eight numbered key/value item
 * pairs. Every field is a reference type with no initializer, so a new instance reports null for
 * all of them, including isResend and status. Each getter returns its field and each setter
 * replaces it without checks, so the last value set wins. toString joins most fields into one
 * bracketed line for logging.
 */
package com.android.allin.bean;

public class SendFormOffLine {

	private String id;
	private String error;
	private String formId;
	private String login;
	private String data;
	private String data2;

	/**
	 * Boxed, so it can be null as well as true or false; any caller that unboxes the result of
	 * getIsResend() must first handle the unset case or it will get a NullPointerException.
	 */
	private Boolean isResend;

	/**
	 * Boxed integer with no default; null means it was never assigned, and the class places no
	 * range on the values it accepts.
	 */
	private Integer status;

	/**
	 * The item slots come in key/value pairs numbered first through eighth; each key is stored
	 * apart from its value, and nothing here checks that a key has a matching value or the
	 * reverse.
	 */
	private String formFirstItemKey;
	private String formFirstItemValue;

	private String formSecondItemKey;
	private String formSecondItemValue;

	private String formThirdItemKey;
	private String formThirdItemValue;
	/**
	 * Left out of toString, as is error, so neither of these two fields shows up in logged output
	 * of this bean.
	 */
	private String switchboard_identity_id;

	
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public Boolean getIsResend() {
		return isResend;
	}

	public void setIsResend(Boolean isResend) {
		this.isResend = isResend;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getFormFirstItemKey() {
		return formFirstItemKey;
	}

	public void setFormFirstItemKey(String formFirstItemKey) {
		this.formFirstItemKey = formFirstItemKey;
	}

	public String getFormFirstItemValue() {
		return formFirstItemValue;
	}

	public void setFormFirstItemValue(String formFirstItemValue) {
		this.formFirstItemValue = formFirstItemValue;
	}

	public String getFormSecondItemKey() {
		return formSecondItemKey;
	}

	public void setFormSecondItemKey(String formSecondItemKey) {
		this.formSecondItemKey = formSecondItemKey;
	}

	public String getFormSecondItemValue() {
		return formSecondItemValue;
	}

	public void setFormSecondItemValue(String formSecondItemValue) {
		this.formSecondItemValue = formSecondItemValue;
	}

	public String getFormThirdItemKey() {
		return formThirdItemKey;
	}

	public void setFormThirdItemKey(String formThirdItemKey) {
		this.formThirdItemKey = formThirdItemKey;
	}
	
	public String getSwitchboard_identity_id() {
		return switchboard_identity_id;
	}

	public void setSwitchboard_identity_id(String switchboard_identity_id) {
		this.switchboard_identity_id = switchboard_identity_id;
	}

	public String getFormThirdItemValue() {
		return formThirdItemValue;
	}

	public void setFormThirdItemValue(String formThirdItemValue) {
		this.formThirdItemValue = formThirdItemValue;
	}

	/**
	 * Pairs four through eight follow the same key/value pattern as the first three; declaring
	 * them after the accessors has no effect on Java behaviour.
	 */
	private String formFourthItemKey;
	private String formFourthItemValue;

	private String formFifthItemKey;
	private String formFifthItemValue;

	private String formSixthItemKey;
	private String formSixthItemValue;

	private String formSeventhItemKey;
	private String formSeventhItemValue;

	private String formEighthItemKey;
	private String formEighthItemValue;
	
	
	
	public String getFormFourthItemKey() {
		return formFourthItemKey;
	}

	public void setFormFourthItemKey(String formFourthItemKey) {
		this.formFourthItemKey = formFourthItemKey;
	}

	public String getFormFourthItemValue() {
		return formFourthItemValue;
	}

	public void setFormFourthItemValue(String formFourthItemValue) {
		this.formFourthItemValue = formFourthItemValue;
	}

	public String getFormFifthItemKey() {
		return formFifthItemKey;
	}

	public void setFormFifthItemKey(String formFifthItemKey) {
		this.formFifthItemKey = formFifthItemKey;
	}

	public String getFormFifthItemValue() {
		return formFifthItemValue;
	}

	public void setFormFifthItemValue(String formFifthItemValue) {
		this.formFifthItemValue = formFifthItemValue;
	}

	public String getFormSixthItemKey() {
		return formSixthItemKey;
	}

	public void setFormSixthItemKey(String formSixthItemKey) {
		this.formSixthItemKey = formSixthItemKey;
	}

	public String getFormSixthItemValue() {
		return formSixthItemValue;
	}

	public void setFormSixthItemValue(String formSixthItemValue) {
		this.formSixthItemValue = formSixthItemValue;
	}

	
	public String getFormSeventhItemKey() {
		return formSeventhItemKey;
	}

	public void setFormSeventhItemKey(String formSeventhItemKey) {
		this.formSeventhItemKey = formSeventhItemKey;
	}

	public String getFormSeventhItemValue() {
		return formSeventhItemValue;
	}

	public void setFormSeventhItemValue(String formSeventhItemValue) {
		this.formSeventhItemValue = formSeventhItemValue;
	}

	public String getFormEighthItemKey() {
		return formEighthItemKey;
	}

	public void setFormEighthItemKey(String formEighthItemKey) {
		this.formEighthItemKey = formEighthItemKey;
	}

	public String getFormEighthItemValue() {
		return formEighthItemValue;
	}

	public void setFormEighthItemValue(String formEighthItemValue) {
		this.formEighthItemValue = formEighthItemValue;
	}



	/**
	 * Prints id, login, isResend, status and formId first, then the eight pairs in order, then
	 * data and data2. Null fields print as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return "SendFormOffLine [id=" + id + ", login=" + login
				+ ", isResend=" + isResend + ", status=" + status
				+ ", formId=" + formId + ", formFirstItemKey="
				+ formFirstItemKey + ", formFirstItemValue="
				+ formFirstItemValue + ", formSecondItemKey="
				+ formSecondItemKey + ", formSecondItemValue="
				+ formSecondItemValue + ", formThirdItemKey="
				+ formThirdItemKey + ", formThirdItemValue="
				+ formThirdItemValue + ", formFourthItemKey="
				+ formFourthItemKey + ", formFourthItemValue="
				+ formFourthItemValue + ", formFifthItemKey="
				+ formFifthItemKey + ", formFifthItemValue="
				+ formFifthItemValue + ", formSixthItemKey=" + formSixthItemKey
				+ ", formSixthItemValue=" + formSixthItemValue
				+ ", formSeventhItemKey=" + formSeventhItemKey
				+ ", formSeventhItemValue=" + formSeventhItemValue
				+ ", formEighthItemKey=" + formEighthItemKey
				+ ", formEighthItemValue=" + formEighthItemValue + ", data="
				+ data + ", data2=" + data2 + "]";
	}

	
}
