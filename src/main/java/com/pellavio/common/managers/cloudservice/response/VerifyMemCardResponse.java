/*
 * Reads a restaurant and a member card from an XML response. The res and Card start elements
 * create the two objects, and the res id attribute and child end elements fill them. The getters
 * hand both out after parsing, and either returns null when its element never appeared.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Restaurant;

public class VerifyMemCardResponse extends CloudResponse {
	private Restaurant res;
	private MemberCard memberCard;
	
	@Override
	public void onAttribute(String xpath, String xpathOriginal, String value) {
		super.onAttribute(xpath, xpathOriginal, value);
		if ("/response/res/@id".equalsIgnoreCase(xpath)) {
			res.setId(value);
		} 

	}

	@Override
	public void onEndElement(String xpath, String xpathOriginal, String value) {
		super.onEndElement(xpath, xpathOriginal, value);
		// Values are taken from each child's text at its end event; a Card child needs a Card
		// start first so that memberCard exists.
		if ("/response/res/Name".equalsIgnoreCase(xpath)) {
			res.setName(value);

		} else if ("/response/Card/Serial".equalsIgnoreCase(xpath)) {
			memberCard.SerialNo = value;
		} else if ("/response/Card/ValidFrom".equalsIgnoreCase(xpath)) {
			memberCard.ValidFrom = value;
		} else if ("/response/Card/Hotline".equalsIgnoreCase(xpath)) {
			memberCard.HotLine = value;
		} else if ("/response/Card/ExpireDate".equalsIgnoreCase(xpath)) {
			memberCard.ExpireDate = value;
		} else if ("/response/Card/Type".equalsIgnoreCase(xpath)) {
			memberCard.Type = value;
		}else if ("/response/Card/Discount".equalsIgnoreCase(xpath)) {
			memberCard.Discount = value;
		}else if ("/response/Card/Expiry".equalsIgnoreCase(xpath)) {
			memberCard.Expiry= value;
		}else if ("/response/Card/MinLvlDiscount".equalsIgnoreCase(xpath)) {
			memberCard.minLevelDiscount= value;
		}else if ("/response/Card/MaxLvlDiscount".equalsIgnoreCase(xpath)) {
			memberCard.maxLevelDiscount= value;
		}else if ("/response/card/NextLvlDiscount".equalsIgnoreCase(xpath)) {
			memberCard.NextLvlDiscount= value;
		}else if ("/response/card/NextLvlType".equalsIgnoreCase(xpath)) {
			memberCard.NextLvlType= value;
		}else if ("/response/card/policy".equalsIgnoreCase(xpath)) {
			// Policy and Scan are flags set just by the element's presence; their text is not
			// read.
			memberCard.Policy= true;
		}else if ("/response/Card/Scan".equalsIgnoreCase(xpath)) {
			memberCard.Scan= true;
		}
	}

	@Override
	public void onStartElement(String xpath, String xpathOriginal) {
		super.onStartElement(xpath, xpathOriginal);
		// A second res or Card element replaces the earlier object rather than merging into it.
		if ("/response/res".equalsIgnoreCase(xpath)) {
			res = new Restaurant();
		} else if ("/response/Card".equalsIgnoreCase(xpath)) {
			memberCard = new MemberCard();
		}
	}

	public Restaurant getRes() {
		return res;
	}

	public MemberCard getMemberCard() {
		return memberCard;
	}

}
