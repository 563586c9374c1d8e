package com.pellavio.common.model;

/**
 * Every field starts as an empty string, not null. Note that the getter is spelled getQuatity
 * while the setter is setQuantity.
 */
public class PremiumCoupon {
	private String quantity = "";
	private String paidOption = "";
	private String	userId = "";
	private String userName	= "";
	private String email = "";
	private String	phone = "";
	private String note	= ""; 
	
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}
	/**
	 * @return the paidOption
	 */
	public String getPaidOption() {
		return paidOption;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @return the quatity
	 */
	public String getQuatity() {
		return quantity;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * @param paidOption the paidOption to set
	 */
	public void setPaidOption(String paidOption) {
		this.paidOption = paidOption;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @param quantity the quatity to set
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	 

}
