/*
 * Paged holder of Wifi entries, with total count, result count and next item id, plus a list that
 * starts empty and grows through addWifi.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Network implements Serializable{
	private static final long serialVersionUID = 7255554606416246145L;
	public int getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}

	public int getResultCount() {
		return mResultCount;
	}

	public void setResultCount(int resultCount) {
		this.mResultCount = resultCount;
	}

	public String getNextItemId() {
		return mNextItemId;
	}

	public void setNextItemId(String nextItemId) {
		this.mNextItemId = nextItemId;
	}

	private int mTotalCount;
	private int mResultCount;
	private String mNextItemId;
	private List<Wifi> listWifi = new ArrayList<Wifi>();

	/**
	 * Returns the stored list itself, so changes a caller makes show up here.
	 */
	public List<Wifi> getListWifi() {
		return listWifi;
	}

	public void addWifi(Wifi wifi) {
		listWifi.add(wifi);
	}

	/**
	 * atPos must be from 0 to the current size inclusive, or add throws; later entries shift up by
	 * one.
	 */
	public void addWifi(Wifi wifi, int atPos) {
		listWifi.add(atPos, wifi);
	}
}
