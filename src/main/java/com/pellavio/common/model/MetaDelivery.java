/*
 * Delivery metadata registered with ExtendMetaService under the name in SERVICENAME, holding
 * report and cancel options, category lists, sort types, services and a chat flag. The selected
 * categories can be joined into one id string by the static helper, which the instance method
 * calls with its own list.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MetaDelivery extends ExtendMetaService implements Serializable{
	private static final long serialVersionUID = 5691892841731285774L;
	/**
	 * Public and not final, so reassigning it changes the name given to every MetaDelivery built
	 * afterwards.
	 */
	public static String SERVICENAME = "deliverynow_meta";
	private ArrayList<DeliveryReportOption> deliveryReportOptions;
	private ArrayList<DnCategory> deliveryCategories;
	private ArrayList<DnCategory> rootCategories;
	private ArrayList<DnCategory> deliverySortTypes;
	private ArrayList<DnMasterRootCategory> nowServices;
	private ArrayList<DnCategory> categoriesSelected;
	private ArrayList<Property> deliveryCancelOptions;
	private boolean hasChat = false;;
	
	public MetaDelivery() {
		super(SERVICENAME);
	}


	public ArrayList<DeliveryReportOption> getDeliveryReportOptions() {
		return deliveryReportOptions;
	}
	public void setDeliveryReportOptions(
			ArrayList<DeliveryReportOption> deliveryReportOptions) {
		this.deliveryReportOptions = deliveryReportOptions;
	}
	public ArrayList<DnCategory > getDeliveryCategories() {
		return deliveryCategories;
	}
	public void setDeliveryCategories(ArrayList<DnCategory> deliveryCategories) {
		this.deliveryCategories = deliveryCategories;
	}
	public ArrayList<DnCategory> getCategoriesSelected() {
		return categoriesSelected;
	}
	public void setCategoriesSelected(ArrayList<DnCategory> categoriesSelected) {
		this.categoriesSelected = categoriesSelected;
	}
	/**
	 * Returns null while no selected list is set.
	 */
	public String getIdsCategoriesSelected() {
		return getIdsCategoriesSelected(categoriesSelected);
	}

	public ArrayList<Property> getDeliveryCancelOptions() {
		return deliveryCancelOptions;
	}
	public void setDeliveryCancelOptions(
			ArrayList<Property> deliveryCancelOptions) {
		this.deliveryCancelOptions = deliveryCancelOptions;
	}

	public ArrayList<DnCategory> getRootCategories() {
		return rootCategories;
	}
	public void setRootCategories(ArrayList<DnCategory> rootCategories) {
		this.rootCategories = rootCategories;
	}


	public ArrayList<DnMasterRootCategory> getNowServices() {
		return nowServices;
	}


	public void setNowServices(ArrayList<DnMasterRootCategory> nowServices) {
		this.nowServices = nowServices;
	}


	public ArrayList<DnCategory> getDeliverySortTypes() {
		return deliverySortTypes;
	}


	public void setDeliverySortTypes(ArrayList<DnCategory> deliverySortTypes) {
		this.deliverySortTypes = deliverySortTypes;
	}


	/**
	 * A null list gives null and an empty list gives an empty string. Entries whose id is "-1" are
	 * skipped, and every entry except the one at the last index is followed by ", ", so ids 3, -1,
	 * 7 give "3, 7". Each entry and its id must be non-null, since equals is called on the id.
	 */
	public static String getIdsCategoriesSelected(
			ArrayList<DnCategory> categories) {
		String ids = null;
		if (categories == null) {
			return null;
		}
		ids = "";
		DnCategory category = null;
		for (int i = 0; i < categories.size(); i++) {
			category = categories.get(i);
			if(category.getId().equals("-1")){
				continue;
			}
			if (i < categories.size() - 1) {
				ids = ids + category.getId() + ", ";
			} else {
				ids = ids + category.getId();
			}
		}
		return ids;
	}


	public boolean isHasChat() {
		return hasChat;
	}


	public void setHasChat(boolean hasChat) {
		this.hasChat = hasChat;
	}

	
}
