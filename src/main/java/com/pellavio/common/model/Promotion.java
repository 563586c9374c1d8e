package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A class about Promotion
 */
public class Promotion implements Serializable {

	/**
	 * Paging data; the counts are kept as raw strings and are not parsed.
	 */
	private List<PromotionItem> listPromotion;
	private String resultCount ="";
	private String nextItemId="";
	private String totalCount="";
	
	/**
	 * @param value
	 * method  for setting the resultCount
	 */
	public void setResultCount(String value) {
		resultCount = value;
	}
	
	public String getResultCount() {
		return resultCount;
	}
	
	/**
	 * @param _value
	 * method for setting the nextItemId
	 */
	public void setNextItemId(String _value) {
		nextItemId = _value;
	}
	
	public String getNextItemId() {
		return nextItemId;
	}
	
	/**
	 * @param _value
	 * method for setting the totalCount
	 */
	public void setTotalCount(String _value) {
		totalCount = _value;
	}
	
	public String getTotalCount() {
		return totalCount;
	}

	public void setPromotionList(List<PromotionItem> mPromotionList) {
		this.listPromotion = mPromotionList;
	}

	public List<PromotionItem> getPromotionList() {
		return this.listPromotion;
	}

}
