/*
 * An ArrayList of items that also carries paging data: total count, result count and the id of the
 * next item.
 */
package com.pellavio.common.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;

public class ListPaging<T> extends ArrayList<T>  implements Serializable {
	private String nextItemId;
	private int resultCount;
	private int totalCount;
	/**
	 * Reads totalCount, then resultCount, then nextItemId, so the Parcel must hold them in that
	 * order; no list elements are read.
	 */
	protected ListPaging(Parcel in) {
		totalCount = in.readInt();
		resultCount = in.readInt();
		nextItemId = in.readString();
	}


	public String getNextItemId() {
		return nextItemId;
	}

	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	public int getResultCount() {
		return resultCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
