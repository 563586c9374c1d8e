/*
 * Element and attribute callbacks build one AirPayPaymentDetail in three stages. Opening the
 * prefix element creates the detail, and opening each amount element creates a fresh Cost in a
 * single shared field. Attribute callbacks fill that Cost's value and unit or put names on the
 * detail. Closing the amount element attaches the text and stores the Cost in its slot. Anything
 * unmatched falls through to BaseResponse.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.utils.NumberParseUtils;

// Parses the /response/PaymentDetail element into an AirPayPaymentDetail
public class AirPayPaymentDetailResponse extends BaseResponse {

	public static final String RESPONSE_PAYMENT_DETAIL = "/response/PaymentDetail";
	private AirPayPaymentDetail airPayPaymentDetail;
	/**
	 * Only one amount can be under construction at a time, so the handlers rely on start,
	 * attribute and end events for an amount element arriving in that order.
	 */
	private Cost cost;

	public AirPayPaymentDetail getAirPayPaymentDetail() {
		return airPayPaymentDetail;
	}


	@Override
	protected String getPrefixPath() {
		return RESPONSE_PAYMENT_DETAIL;
	}


	@Override
	public void onStartElement(String localName, String qName) {
		if (mapPath(getPrefixPath(), localName)) {

			// The detail exists only after this element opens. The attribute and end handlers
			// below dereference it, so they depend on this element arriving first.
			airPayPaymentDetail = new AirPayPaymentDetail();

		} else if (mapKey("/OrderAmount", localName)) {

			// A new Cost per amount element keeps earlier stored amounts from being overwritten
			// when the shared field is reused.
			cost = new Cost();

		} else if (mapKey("/DiscountAmount", localName)) {

			cost = new Cost();

		} else if (mapKey("/FeeAmount", localName)) {

			cost = new Cost();

		} else if (mapKey("/AvailableCash", localName)) {

			cost = new Cost();
			
		} else if (mapKey("/MustPayAmount", localName)) {

			cost = new Cost();
		}else {
			super.onStartElement(localName, qName);
		}
	}


	@Override
	public void onAttribute(String localName, String uri, String value) {
		
		if(mapKey("/OrderAmount/@value", localName)){
			
			//set cost value
			cost.setCostText(value);
			// The raw string and the parsed float are both kept: a value of "25000" stores
			// costText "25000" and cost 25000.0.
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
			
		}else if(mapKey("/OrderAmount/@Unit", localName)){
			// This key spells Unit with a capital letter, while value and name are lowercase.
			cost.setUnit(value);
		}
		
		
		else if(mapKey("/DiscountAmount/@value", localName)){
			
			//set cost value
			cost.setCostText(value);
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
			
		}else if(mapKey("/DiscountAmount/@Unit", localName)){
			cost.setUnit(value);
		} else if (mapKey("/DiscountAmount/@name", localName)) {
			// The name attribute labels the detail itself, not the Cost being built.
			airPayPaymentDetail.setDiscountName(value);
		}
		
		else if(mapKey("/FeeAmount/@value", localName)){
			
			//set cost value
			cost.setCostText(value);
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
			
		}else if(mapKey("/FeeAmount/@Unit", localName)){
			cost.setUnit(value);
		} else if (mapKey("/FeeAmount/@name", localName)) {
			airPayPaymentDetail.setFeeName(value);
		}
		
		
		else if(mapKey("/MustPayAmount/@value", localName)){
			
			//set cost value
			cost.setCostText(value);
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
			
		}else if(mapKey("/MustPayAmount/@Unit", localName)){
			cost.setUnit(value);
			
		}else if(mapKey("/Method/@value", localName)){
			// The Method value becomes the option id inherited from the SDK type. AvailableCash
			// has no attribute branch, so its Cost gets only element text.
			airPayPaymentDetail.setOptionId(value);
		}else if (mapKey("/Rebate/@name", localName)){
			airPayPaymentDetail.setRebateName(value);
		}
		else {
			// Unmatched attributes go to BaseResponse so that common response fields are still
			// parsed.
			super.onAttribute(localName, uri, value);
		}
		

	}

	@Override
	public void onEndElement(String localName, String qName, String value) {
		if (mapKey("/OrderAmount", localName)) {

			// The element's text is stored on the Cost before the Cost is handed to the detail, so
			// each amount keeps its value, unit and text together.
			cost.setText(value);
			airPayPaymentDetail.setOrderAmount(cost);

		} else if (mapKey("/DiscountAmount", localName)) {

			cost.setText(value);
			airPayPaymentDetail.setDiscountAmount(cost);

		} else if (mapKey("/FeeAmount", localName)) {

			cost.setText(value);
			airPayPaymentDetail.setFeeAmount(cost);

		} else if (mapKey("/UseCash", localName)) {

			// Only the presence of UseCash matters here; its text is ignored.
			airPayPaymentDetail.setUseCash(true);
			

		} else if (mapKey("/AvailableCash", localName)) {
			
			cost.setText(value);
			airPayPaymentDetail.setAvailabeCash(cost);

		} else if (mapKey("/CashIcon", localName)) {
			
			airPayPaymentDetail.setIconCash(value);

		} else if (mapKey("/Method/BankName", localName)) {
			
			// The Method children map onto the inherited name, description and icon fields: bank
			// name, account number and method icon.
			airPayPaymentDetail.setName(value);

		} else if (mapKey("/Method/AccountNo", localName)) {
			
			airPayPaymentDetail.setDescription(value);

		} else if (mapKey("/Method/MethodIcon", localName)) {
			
			airPayPaymentDetail.setIcon(value);

		} else if (mapKey("/Rebate", localName)) {

			airPayPaymentDetail.setRebate(value);
		} else if (mapKey("/MustPayAmount", localName)) {

			cost.setText(value);
			airPayPaymentDetail.setFinalAmount(cost);

		} else {
			super.onEndElement(localName, qName, value);
		}
	}

}
