/*
 * Plain serializable card record with public fields; new instances start with password
 * confirmation required and not marked as default.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class CyberCard implements Serializable {
	
	private static final long serialVersionUID = -152851746834045794L;
	
	public String cardId;
	public String expired;
	public String cardType;
	public String accountNumber;
	public String cardUserName;
	public Photo photo;
	
	public boolean confirmPwd = true;
	public boolean isDefault = false;
	
}
