/*
 * Restaurant rating summary: average score, review count and an app link. It offers a half-step
 * rounded average and a display line for the review count.
 */
package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;

import java.io.Serializable;

public class RatingOfRes implements Serializable {
	private float avg;
	private int totalReviewCount;
	private String appLink;

	public RatingOfRes() {
	}

	public float getAvg() {
		return avg;
	}

	public float getRoundAvg() {
		// Floors to the nearest half below: 3.7 gives floor(7.4)/2 = 3.5, and 4.0 stays 4.0.
		return (float)(Math.floor(avg * 2) / 2);
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	public int getTotalReviewCount() {
		return totalReviewCount;
	}

	public void setTotalReviewCount(int totalReviewCount) {
		this.totalReviewCount = totalReviewCount;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getStrTotalReview() {
		// Joins the count shortened by convertThousandToK, the review plural chosen by the full
		// count in lower case, and a fixed trailing string, separated by spaces.
		return UIUtil.convertThousandToK(totalReviewCount) + " " + FUtils.getQuantityString(R.plurals.dn_text_review, totalReviewCount).toLowerCase() + " " + FUtils.getString(R.string.dn_txt_on_foody);
	}
}
