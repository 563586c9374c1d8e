/*
 * Comment subtype that adds only a total count, with its getter and setter.
 */
package com.pellavio.common.model;

public class LoadMoreComment extends Comment{
	private int mTotalCount;

	public int getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(int totalcount) {
		this.mTotalCount = totalcount;
	}
}
