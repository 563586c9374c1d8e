/*
 * Fills one MemberCard from the text of the elements inside card, one field for each element name,
 * as CloudResponse reports each closing tag.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.MemberCard;

public class MemberCardResponse extends CloudResponse { 
	
	/**
	 * Created in the constructor and never replaced, so fields whose elements are absent keep the
	 * values MemberCard starts with.
	 */
	private MemberCard card;
	/**
		<response>
			<Card>
			    <Serial>string (S000-000-000)</Serial>
			    <HotLine>string</HotLine>
			    <Sponsor>string (Windows Live)</Sponsor>
			    <CardIssue>string ()</CardIssue>
			    <Type>string</Type>
			    <ValidFrom>string (20 Feb 12)</ValidFrom>
			    <ExpireDate>string (20 Feb 13)</ExpireDate>
			    <Status>string (unactived)</Status>
			    <NextLvlDiscount>string (25%)</NextLvlDiscount>
			    <NextLvlType>string (vip)</NextLvlType>
			    <Discount>string (10%)</Discount>
			    <Expiry>string (28)</Expiry>
			    <Policy>bool</Policy>
			    <Scan>bool</Scan>
			</Card>
		</response>
	 */
	public MemberCardResponse() {
		card = new MemberCard();
	}
	
	public MemberCard getMemberCard(){
		return card;
	}
	 
	@Override
	public void onEndElement(String pPath, String pName, String pText) {
		super.onEndElement(pPath, pName, pText);
		// Paths are compared ignoring case, so "/response/card/Hotline" also matches HotLine under
		// Card. Elements with no branch, such as Sponsor, CardIssue and Status, leave the card
		// unchanged.
		if("/response/card/Serial".equalsIgnoreCase(pPath)){
			card.SerialNo = pText;
		}else if("/response/card/Hotline".equalsIgnoreCase(pPath)){
			card.HotLine = pText;
		}else if("/response/card/ValidFrom".equalsIgnoreCase(pPath)){
			card.ValidFrom = pText;
		}else if("/response/card/ExpireDate".equalsIgnoreCase(pPath)){
			card.ExpireDate = pText;
		}else if("/response/card/Type".equalsIgnoreCase(pPath)){
			card.Type = pText;
		}else if("/response/card/Discount".equalsIgnoreCase(pPath)){
			card.Discount = pText;
		}else if("/response/card/NextLvlDiscount".equalsIgnoreCase(pPath)){
			card.NextLvlDiscount = pText;
		}else if("/response/card/NextLvlType".equalsIgnoreCase(pPath)){
			card.NextLvlType = pText;
		}else if("/response/card/Expiry".equalsIgnoreCase(pPath)){
			card.Expiry = pText;
		}else if("/response/card/policy".equalsIgnoreCase(pPath)){
			// The element text is not read, so the element's presence alone sets Policy, and
			// likewise Scan, to true.
			card.Policy = true;
		}else if("/response/card/scan".equalsIgnoreCase(pPath)){
			card.Scan = true;
		}
	}
}
