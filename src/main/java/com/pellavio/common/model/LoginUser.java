/*
 * Signed-in user built on User, carrying a session token and code, counters, payment cards,
 * balances, phones, addresses, payment settings by key and permission roles by role name. Roles go
 * into a map keyed by lowercased, trimmed names. Every permission check first looks up the admin
 * role and then scans the stored roles for the matching flag. isLoggedIn depends on the inherited
 * id and the token both being non-empty. The card helpers pick from the cyberCards list, which is
 * null until it is set.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class LoginUser extends User implements Serializable  {

	private static final long serialVersionUID = -653972742361275621L;
	/**
	 * Starts empty rather than null; isLoggedIn reads it through TextUtils.isEmpty, which treats
	 * null and empty alike.
	 */
	private String authorizedToken = "";
	private String userCode = "";
	private String listId;
	private int resOfflineCount;
	private int notificationCount;
	private int suggestPlaceCount;
	private String strFDCConvert;
	private boolean isCache;
	private int couponCount;
	private String action;
	private boolean noPwd;
	/**
	 * Has no initial list, so it stays null until setCyberCards is called, and both card helpers
	 * return null in that case.
	 */
	private ArrayList<CyberCard> cyberCards;
	private AccountBalance accountBalance; 
	private AccountBalance deliveryAccountBalance;
	/**
	 * Phones and addresses start as empty lists, but the setters store whatever they are given,
	 * including null.
	 */
	private ArrayList<Phone> phones = new ArrayList<Phone>();
	private ArrayList<Address> addresses = new ArrayList<Address>();

	/**
	 * addPaymentSettings writes straight into this map and needs it to be non-null, while the
	 * keyed getter returns null when the map itself is null.
	 */
	private HashMap<String, PaymentSetting> paymentSettings = new HashMap<String, PaymentSetting>();
	private boolean allowEditUserName = false;// lock edit thong tin profile
	private String referCode;
    private String userDeliveryId = "";

	/**
	 * Keys are role names lowercased and trimmed. A map passed to setPermissionRoles must use that
	 * form, or getPermissionRole and the admin and owner checks will not find its entries.
	 * getPermissionRole also needs this map to be non-null.
	 */
	private HashMap<String, PermissionRole> permissionRoles = new HashMap<String, PermissionRole>();
	private SocialLink socialLink;
	private int draftReviewCount = 0;
	
	public String getAuthorizedToken() {
		return authorizedToken;
	}
	public void setAuthorizedToken(String authorizedToken) {
		this.authorizedToken = authorizedToken;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getListId() {
		return listId;
	}
	public void setListId(String listid) {
		this.listId = listid;
	}
	
	public int getResOfflineCount() {
		return resOfflineCount;
	}
	public void setResOfflineCount(int resofflinecount) {
		this.resOfflineCount = resofflinecount;
	}
	
	
	public int getNotificationCount() {
		return notificationCount;
	}
	public void setNotificationCount(int notificationcount) {
		this.notificationCount = notificationcount;
	}
	public int getSuggestPlaceCount() {
		return suggestPlaceCount;
	}
	public void setSuggestPlaceCount(int suggestplacecount) {
		this.suggestPlaceCount = suggestplacecount;
	}
	public String getStrFDCConvert() {
		return strFDCConvert;
	}
	public void setStrFDCConvert(String strFDCConvert) {
		this.strFDCConvert = strFDCConvert;
	}
	public boolean isCache() {
		return isCache;
	}
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}
	
	public int getCouponCount() {
		return couponCount;
	}
	public void setCouponCount(int coupon) {
		this.couponCount = coupon;
	}
	public int getDraftReviewCount() {
		return draftReviewCount;
	}
	public void setDraftReviewCount(int draftcount) {
		this.draftReviewCount = draftcount;
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public boolean isNoPwd() {
		return noPwd;
	}
	public void setNoPwd(boolean noPwd) {
		this.noPwd = noPwd;
	}
	public ArrayList<CyberCard> getCyberCards() {
		return cyberCards;
	}
	public void setCyberCards(ArrayList<CyberCard> cyberCards) {
		this.cyberCards = cyberCards;
	}
	public AccountBalance getAccountBalance() {
		return accountBalance;
	}
	public void setAccountBalance(AccountBalance accountBalance) {
		this.accountBalance = accountBalance;
	}
	public AccountBalance getDeliveryAccountBalance() {
		return deliveryAccountBalance;
	}
	public void setDeliveryAccountBalance(AccountBalance deliveryAccountBalance) {
		this.deliveryAccountBalance = deliveryAccountBalance;
	}
	public ArrayList<Phone> getPhones() {
		return phones;
	}
	public void setPhones(ArrayList<Phone> phones) {
		this.phones = phones;
	}
	public ArrayList<Address> getAddresses() {
		return addresses;
	}
	public void setAddresses(ArrayList<Address> addresses) {
		this.addresses = addresses;
	}
	public SocialLink getSocialLink() {
		return socialLink;
	}
	public void setSocialLink(SocialLink socialLink) {
		this.socialLink = socialLink;
	}
	public boolean isAllowEditUserName() {
		return allowEditUserName;
	}
	public void setAllowEditUserName(boolean allowEditUserName) {
		this.allowEditUserName = allowEditUserName;
	}
	public HashMap<String, PermissionRole> getPermissionRoles() {
		return permissionRoles;
	}
	public void setPermissionRoles(
			HashMap<String, PermissionRole> permissionRoles) {
		this.permissionRoles = permissionRoles;
	}
	/**
	 * Recreates the map if it is null, ignores a null role or one with an empty name, and stores
	 * the role under the normalized name, so " Admin " lands at "admin" and replaces any role
	 * already there.
	 */
	public void addPermissionRole(PermissionRole permissionrole) {
		if(permissionRoles == null) {
			permissionRoles = new HashMap<String, PermissionRole>();
		}
		if(permissionrole != null) {
			if(!TextUtils.isEmpty(permissionrole.getRoleName())) {
				permissionRoles.put(permissionrole.getRoleName().toLowerCase().trim(), permissionrole);
			}
		}
	}
	/**
	 * Empty or null input gives null; otherwise the name is normalized the same way
	 * addPermissionRole does it before the lookup.
	 */
	public PermissionRole getPermissionRole(String permissionrole) {
		if(TextUtils.isEmpty(permissionrole)) {return null;}
		return permissionRoles.get( permissionrole.toLowerCase().trim());
	}
	/*
	 * Check permission admin
	 */
	public boolean isAdmin() {
		// Looks up the role under the admin constant's name; any role stored under that key,
		// whatever its flags, makes the user an admin.
		PermissionRole admin = getPermissionRole(PermissionRole.RoleName.admin.name());
		return admin != null;
	}
	/*
	 * Check permission owner
	 */
	public boolean isOwer() {
		// Does the same lookup with the owner constant's name; a stored owner role counts whatever
		// it contains.
		PermissionRole admin = getPermissionRole(PermissionRole.RoleName.owner.name());
		return admin != null;
	}
	/*
	 * Check permission ResVerifyMap
	 */
	public boolean isHasVerifyMapPermission() {
		if(isAdmin()) { // có admin đương nhiên có quyền này
			return true;
		}
		else {
			// With no admin role, returns true as soon as any stored role reports the verify-map
			// flag; an empty map gives false. Roles added through addPermissionRole are never
			// null.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasVerifyMap()) { // chỉ cần một permissionRole có permission là ok
					return true;
				}
			}
			return false;
		}
	}

	/*
	 * Check permission ResCloseMicrosite
	 */
	public boolean isHasCloseMicrositePermission() {
		if(isAdmin()) {// có admin đương nhiên có quyền này
			return true;
		}
		else {
			// Same scan, for the close-microsite flag.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasCloseMicrosite()) // chỉ cần một permissionRole có permission là ok
					return true;
			}
			return false;
		}
	}
	/*
	 * Check permission ResUpdateMicrosite
	 */
	public boolean isHasUpdateMicrositePermission() {
		if(isAdmin()) {// có admin đương nhiên có quyền này
			return true;
		}
		else {
			// Same scan, for the update-microsite flag.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasUpdateMicrosite()) // chỉ cần một permissionRole có permission là ok
					return true;
			}
			return false;
		}
	}
	/*
	 * Check permission ResEnableSticker
	 */
	public boolean isHasStickerPermission() {
		if(isAdmin()) {// có admin đương nhiên có quyền này
			return true;
		}
		else {
			// Same scan, for the sticker flag.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasSticker()) // chỉ cần một permissionRole có permission là ok
					return true;
			}
			return false;
		}
	}
	/*
	 * Check permission ResTableNow
	 */
	public boolean isHasTableNow() {
		if(isAdmin()) {// có admin đương nhiên có quyền này
			return true;
		}
		else {
			// Same scan, for the table flag, read through isHasTableNow on each role.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasTableNow()) { // chỉ cần một permissionRole có permission là ok
					return true;
				}
			}
			return false;
		}
	}

	/*
	 * Check permission ResDeliveryNow
	 */
	public boolean isHasDeliveryNow() {
		if(isAdmin()) {// có admin đương nhiên có quyền này
			return true;
		}
		else {
			// Same scan, for the delivery flag.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasDeliveryNow()) // chỉ cần một permissionRole có permission là ok
					return true;
			}
			return false;
		}
	}

	/*
	 * Check permission ResPOS
	 */
	public boolean isHasPOS() {
		if(isAdmin()) {// có admin đương nhiên có quyền này
			return true;
		}
		else {
			// Same scan, for the POS flag.
			Collection<PermissionRole> col = permissionRoles.values();
			for(PermissionRole permissionRole :  col) {
				if(permissionRole.isHasPOS()) // chỉ cần một permissionRole có permission là ok
					return true;
			}
			return false;
		}
	}
	/**
	 * True only when both the inherited id and the token are non-empty; for example, a set id with
	 * the default empty token gives false.
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getId()) && !TextUtils.isEmpty(authorizedToken);
	}

	public HashMap<String, PaymentSetting> getPaymentSettings() {
		return paymentSettings;
	}
	public void setPaymentSettings(
			HashMap<String, PaymentSetting> paymentSettings) {
		this.paymentSettings = paymentSettings;
	}
	/**
	 * Replaces any earlier value stored under the same key.
	 */
	public void addPaymentSettings(String key, PaymentSetting value) {
		this.paymentSettings.put(key, value);
	}
	/**
	 * Null-safe lookup: a null map or an unknown key gives null.
	 */
	public PaymentSetting getPaymentSettings(String key) {
		return paymentSettings != null ?paymentSettings.get(key) : null;
	}
	
	/**
	 * A single stored card is returned even if it is not flagged default. Otherwise the first card
	 * with isDefault set wins, so cards A(false), B(true), C(true) give B. A null or empty list,
	 * or no flagged card, gives null.
	 */
	public CyberCard getDefaultcCard () {
		if(cyberCards != null ) {
			if(cyberCards.size() == 1) {
				return cyberCards.get(0);
			}
			for(CyberCard card : cyberCards) {
				if(card.isDefault) return card;
			}
			
		}
		return null;
	}
	
	/**
	 * A single stored card is returned whatever id is asked for. With more cards, cardId is
	 * matched ignoring case, so "ab1" finds "AB1". The id must be non-null once there are two or
	 * more cards.
	 */
	public CyberCard getCardById (String id) {
		if(cyberCards != null ) {
			if(cyberCards.size() == 1) {
				return cyberCards.get(0);
			}
			for(CyberCard card : cyberCards) {
				if(id.equalsIgnoreCase(card.cardId)) return card;
			}
			
		}
		return null;
	}
	
	public void setReferCode(String referCode){
		this.referCode = referCode;
	}
	
	public String getReferCode(){
		return referCode;
	}
	public String getUserDeliveryId() {
		return userDeliveryId;
	}
	public void setUserDeliveryId(String userDeliveryId) {
		this.userDeliveryId = userDeliveryId;
	}
 }
