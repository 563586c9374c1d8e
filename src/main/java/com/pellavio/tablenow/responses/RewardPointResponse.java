/*
 * Parses a reward summary rooted at /response. The root start creates a RewardPoint, and the
 * AccountBalance, TotalPoint, RedeemedPoints and RedeemablePoints starts create one holder each.
 * Attributes copy the value and display strings as-is. Each section's end attaches its holder to
 * the RewardPoint and parses a number from the element text. The root start has to come first,
 * because every section end writes into rewardPoint.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.AccountBalance;
import com.pellavio.tablenow.models.RedeemablePoints;
import com.pellavio.tablenow.models.RedeemedPoints;
import com.pellavio.tablenow.models.RewardPoint;
import com.pellavio.tablenow.models.TotalPoint;
import com.pellavio.utils.NumberParseUtils;

public class RewardPointResponse extends TNBaseResponse {
	private RewardPoint rewardPoint;

	/**
	 * These public fields are assigned on the start events, so callers can read a section even
	 * before it is attached to rewardPoint. Each field holds the last section parsed.
	 */
	public AccountBalance accountBalance;
	public TotalPoint totalPoint;
	public RedeemedPoints redeemedPoints;
	public RedeemablePoints redeemablePoints;

	public RewardPointResponse() {
		super();
	}

	public RewardPoint getRewardPoint() {
		return rewardPoint;
	}

	@Override
	protected String getPrefixPath() {
		return "/response";
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		// The prefix branch is tested first, so the root element always creates a new RewardPoint
		// and never reaches the section branches.
		if (mapPath(getPrefixPath(), startElement)) {
			rewardPoint = new RewardPoint();
		} else if (mapKey("/AccountBalance", startElement)) {
			accountBalance = new AccountBalance();
		} else if (mapKey("/TotalPoint", startElement)) {
			totalPoint = new TotalPoint();
		} else if (mapKey("/RedeemedPoints", startElement)) {
			redeemedPoints = new RedeemedPoints();
		} else if (mapKey("/RedeemablePoints", startElement)) {
			redeemablePoints = new RedeemablePoints();
		} else {
			super.onStartElement(startElement, localName);
		}
	}

	@Override
	public void onAttribute(String attributePath, String localName,
			String attributeValue) {

		// The value and display attributes are stored as raw strings and are not parsed, so even
		// malformed text is kept.
		if (mapKey("/AccountBalance/Amount/@value", attributePath)) {
			accountBalance.value = attributeValue;
		} else if (mapKey("/AccountBalance/Amount/@display", attributePath)) {
			accountBalance.display = attributeValue;
		} else if (mapKey("/TotalPoint/@value", attributePath)) {
			totalPoint.value = attributeValue;
		} else if (mapKey("/TotalPoint/@display", attributePath)) {
			totalPoint.display = attributeValue;
		} else if (mapKey("/RedeemedPoints/@value", attributePath)) {
			redeemedPoints.value = attributeValue;
		} else if (mapKey("/RedeemedPoints/@display", attributePath)) {
			redeemedPoints.display = attributeValue;
		} else if (mapKey("/RedeemablePoints/@value", attributePath)) {
			redeemablePoints.value = attributeValue;
		} else if (mapKey("/RedeemablePoints/@display", attributePath)) {
			redeemablePoints.display = attributeValue;
		} else {
			super.onAttribute(attributePath, localName, attributeValue);
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		// AccountBalance takes its number from the Amount child element, not from its own text, so
		// its end only attaches the holder.
		if (mapKey("/AccountBalance", endElement)) {
			rewardPoint.accountBalance = accountBalance;
		} else if (mapKey("/AccountBalance/Amount", endElement)) {
			// NumberParseUtils is created anew for each parse. For the text "15.5", the result
			// goes to accountBalance.amount.
			accountBalance.amount = NumberParseUtils.newInstance()
					.parseDouble(innerText);
		} else if (mapKey("/AccountBalance/Unit", endElement)) {
			accountBalance.unit = innerText;
		} else if (mapKey("/TotalPoint", endElement)) {
			rewardPoint.totalPoint = totalPoint;
			// The point sections attach the holder and parse their own text in the same step. For
			// example, <TotalPoint>120</TotalPoint> stores whatever NumberParseUtils returns for
			// "120" in totalPoint.point.
			totalPoint.point = NumberParseUtils.newInstance()
					.parseDouble(innerText);
		} else if (mapKey("/RedeemedPoints", endElement)) {
			rewardPoint.redeemedPoints = redeemedPoints;
			redeemedPoints.points = NumberParseUtils.newInstance()
					.parseDouble(innerText);
		} else if (mapKey("/RedeemablePoints", endElement)) {
			rewardPoint.redeemablePoints = redeemablePoints;
			redeemablePoints.points = NumberParseUtils.newInstance()
					.parseDouble(innerText);
		} else {
			super.onEndElement(endElement, localName, innerText);
		}
	}
}
