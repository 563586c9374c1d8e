/*
 * Reads a user's bonus point summary from a parsed XML response: single text values such as money,
 * pending, used and total points and an expiry date, plus repeated AwardPoint and UserLevel
 * entries. onStartElement creates an entry when its element opens, and onEndElement fills its Year
 * and Point or Level children. When the entry's element closes, it is appended to its list. Every
 * value is kept as the raw element text, with no conversion to numbers.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.AwardPoint;
import com.pellavio.common.model.UserLevel;

import java.util.ArrayList;
import java.util.List;

public class UserBonusSummaryResponse extends CloudResponse {
	private String usedPoint;
	private String pendingPoint;
	private String money;
	private String expireDate;
	private String totalPoint;
	/**
	 * One entry per AwardPoint element, in document order.
	 */
	private List<AwardPoint> listAwardPoint = new ArrayList<AwardPoint>();
	private List<UserLevel> listUserLevel = new ArrayList<UserLevel>();
	private AwardPoint awardPoint;
	private UserLevel level;

	public String getPendingPoint() {
		return pendingPoint;
	}

	public UserBonusSummaryResponse() {
	}

	public List<AwardPoint> getListAwardPoint() {
		return listAwardPoint;
	}

	public List<UserLevel> getListUserLevel() {
		return listUserLevel;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getUsedPoint() {
		return usedPoint;
	}

	public String getMoney() {
		return money;
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		// A new object per element keeps the Year and Point of one entry from overwriting the
		// previous one already in the list.
		if ("/response/AwardPoint".equalsIgnoreCase(path)) {
			awardPoint = new AwardPoint();
		} else if ("/response/UserLevel".equalsIgnoreCase(path)) {
			level = new UserLevel();
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/money".equalsIgnoreCase(path)) {
			money = text;
		} else if ("/response/AwardPoint/Year".equalsIgnoreCase(path)) {
			awardPoint.setYear(text);
		} else if ("/response/AwardPoint/Point".equalsIgnoreCase(path)) {
			awardPoint.setPoint(text);
		} else if ("/response/UserLevel/Year".equalsIgnoreCase(path)) {
			level.setYear(text);
		} else if ("/response/UserLevel/Level".equalsIgnoreCase(path)) {
			level.setLevel(text);
		} else if ("/response/UserLevel".equalsIgnoreCase(path)) {
			// Appending at the close means the level already holds the Year and Level read from
			// its children.
			listUserLevel.add(level);
		} else if ("/response/AwardPoint".equalsIgnoreCase(path)) {
			listAwardPoint.add(awardPoint);
		} else if ("/response/PendingPoint".equalsIgnoreCase(path)) {
			this.pendingPoint = text;
		} else if ("/response/ExpireDate".equalsIgnoreCase(path)) {
			this.expireDate = text;
		} else if ("/response/UsedPoint".equalsIgnoreCase(path)
				|| "/response/UsedBalance".equalsIgnoreCase(path)) {
			// UsedPoint and UsedBalance feed the same field, so if a response carries both,
			// whichever closes later wins.
			this.usedPoint = text;
		}else if ("/response/TotalPoint".equalsIgnoreCase(path)) {
			this.totalPoint = text;
		}
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	
}
