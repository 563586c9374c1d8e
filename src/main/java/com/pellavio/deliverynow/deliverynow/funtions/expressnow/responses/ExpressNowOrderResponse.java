/*
 * Turns a streamed XML order description into one ExpressNowOrder with its customer, pick and
 * deliver addresses, cash on delivery, status, delivery fees, totals, assignee and assigner. Each
 * handler tests the current element path against a fixed chain of keys, the first match wins, and
 * anything unmatched goes to BaseListResponse. Start events create a fresh object in a field,
 * attribute events set values on it, and end events fill it from element text and attach it to its
 * parent. Fields such as cost, position, phone, photo and imageResource are reused across
 * sections, so each element's start, attribute and end events must arrive in that order.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Customer;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee.ExpressNowFeeItem;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.deliverynow.deliverynow.response.BaseListResponse;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ExpressNowOrderResponse extends BaseListResponse {

	/**
	 * The order under construction. It is replaced at each start of the prefix element and is
	 * protected so a subclass can collect it at the order's end tag.
	 */
	protected ExpressNowOrder expressNowOrder;
	private Customer customer;
	/**
	 * Both addresses share the position and phone fields below, and each address attaches them at
	 * the end of its own Pos or Phone child.
	 */
	private DeliverAddress pickAddress, deliverAddress;
	private ExpressNowStatus expressNowStatus;
	/**
	 * Created at the DeliveryFees start and filled with one ExpressNowFee per Fee end tag, in
	 * document order.
	 */
	private ArrayList<ExpressNowFee> deliveryFees;
	private ExpressNowFee expressNowFee;
	private ExpressNowFeeItem feeItem;
	private Position position;
	private Phone phone;
	private float distance;
	/**
	 * Shared by COD, SenderCost, RecipientCost, FinalValue, SenderTotal and ReceiverTotal. Each of
	 * those starts makes a new Cost, so the one already attached to the order or to a fee keeps
	 * its values.
	 */
	private Cost cost;
	private Assignee assignee;
	/**
	 * Shared between the assignee and assigner photos. Each Photo start replaces it, and every Img
	 * inside adds one image to it.
	 */
	private Photo photo;
	private ImageResource imageResource;


	private Assigner assigner;
	/**
	 * The assigner's user, created at the /Assigner/User start and attached at its end.
	 */
	private User user;

	@Override
	protected String getPrefixPath() {
		return "/response/order";
	}

	/**
	 * Only creates objects and attaches nothing, because their values arrive later in attribute
	 * and end events. A new instance at each start keeps sibling sections that share a field, such
	 * as PickAddress/Pos and DeliverAddress/Pos, from writing into the same object.
	 */
	@Override
	public void onStartElement(String preHierachy, String name) {
		if (mapPath(getPrefixPath(), preHierachy)) {
			expressNowOrder = new ExpressNowOrder();
		} else if (mapKey("/Customer", preHierachy)) {
			customer = new Customer();
		} else if (mapKey("/PickAddress", preHierachy)) {
			pickAddress = new DeliverAddress();
		} else if (mapKey("/PickAddress/Pos", preHierachy)) {
			position = new Position();
		} else if (mapKey("/PickAddress/Phone", preHierachy)) {
			phone = new Phone();
		} else if (mapKey("/DeliverAddress", preHierachy)) {
			deliverAddress = new DeliverAddress();
		} else if (mapKey("/DeliverAddress/Pos", preHierachy)) {
			position = new Position();
		} else if (mapKey("/DeliverAddress/Phone", preHierachy)) {
			phone = new Phone();
		} else if (mapKey("/COD", preHierachy)) {
			cost = new Cost();
		} else if (mapKey("/Status", preHierachy)) {
			expressNowStatus = new ExpressNowStatus();
		} else if (mapKey("/DeliveryFees", preHierachy)) {
			// A new list for each DeliveryFees element, so fees from an earlier DeliveryFees block
			// are not mixed in.
			deliveryFees = new ArrayList<ExpressNowFee>();
		} else if (mapKey("/DeliveryFees/Fee", preHierachy)) {
			expressNowFee = new ExpressNowFee();
		} else if (mapKey("/DeliveryFees/Fee/Name", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else if (mapKey("/DeliveryFees/Fee/Value", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else if (mapKey("/DeliveryFees/Fee/Cost", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		} else if (mapKey("/DeliveryFees/Fee/Detail", preHierachy)) {
			feeItem = new ExpressNowFeeItem();
		}  else if (mapKey("/DeliveryFees/Fee/SenderCost", preHierachy)) {
			cost = new Cost();
		} else if (mapKey("/DeliveryFees/Fee/RecipientCost", preHierachy)) {
			cost = new Cost();
		} else if (mapKey("/FinalValue", preHierachy)) {
			cost = new Cost();
		} else if (mapKey("/SenderTotal", preHierachy)) {
			cost = new Cost();
		} else if (mapKey("/ReceiverTotal", preHierachy)) {
			cost = new Cost();
		} else if (mapKey("/Assignee", preHierachy)) {
			assignee = new Assignee();
		} else if (mapKey("/Assignee/User/Photo", preHierachy)) {
			photo = new Photo();
		} else if (mapKey("/Assignee/User/Photo/Img", preHierachy)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Assigner", preHierachy)) {
			assigner = new Assigner();
		} else if (mapKey("/Assigner/User", preHierachy)) {
			user = new User();
		} else if (mapKey("/Assigner/User/Photo", preHierachy)) {
			photo = new Photo();
		} else if (mapKey("/Assigner/User/Photo/Img", preHierachy)) {
			imageResource = new ImageResource();
		} else {
			super.onStartElement(preHierachy, name);
		}
	}

	/**
	 * Each branch writes into the object made by the matching start event. Numeric attributes such
	 * as StepIndex and the value attributes of the totals go through NumberParseUtils, and the
	 * rest are stored as strings.
	 */
	@Override
	public void onAttribute(String preHierachy, String attributeName, String value) {
		if (mapKey("/@Id", preHierachy)) {
			expressNowOrder.setId(value);
		} else if (mapKey("/@Code", preHierachy)) {
			expressNowOrder.setCode(value);
		} else if (mapKey("/COD/@Unit", preHierachy)) {
			cost.setUnit(value);
		} else if (mapKey("/Status/@Color", preHierachy)) {
			expressNowStatus.setColor(value);
		} else if (mapKey("/Status/@StepIndex", preHierachy)) {
			expressNowStatus.setStepIndex(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Status/@Code", preHierachy)) {
			expressNowStatus.setCode(value);
		} else if (mapKey("/Status/@isCancellable", preHierachy)) {
			// Only yes, in any letter case, gives true: YES or Yes gives true, while no or a
			// missing value gives false, since equalsIgnoreCase returns false for null.
			expressNowStatus.setCancellable("yes".equalsIgnoreCase(value));
		} else if (mapKey("/DeliveryFees/Fee/@Code", preHierachy)) {
			expressNowFee.setCode(value);
		} else if (mapKey("/DeliveryFees/Fee/Value/@Color", preHierachy)) {
			feeItem.setColor(value);
		} else if (mapKey("/DeliveryFees/Fee/Value/@Value", preHierachy)) {
			feeItem.setValue(value);
		} else if (mapKey("/DeliveryFees/Fee/Value/@Unit", preHierachy)) {
			feeItem.setUnit(value);
		} else if (mapKey("/DeliveryFees/Fee/SenderCost/@percent", preHierachy)) {
			// SenderCost and RecipientCost both write to the shared cost field, which at this
			// point holds the Cost made at that element's own start.
			cost.setPercent(value);
		} else if (mapKey("/DeliveryFees/Fee/RecipientCost/@percent", preHierachy)) {
			cost.setPercent(value);
		} else if (mapKey("/FinalValue/@value", preHierachy)) {
			// FinalValue, SenderTotal and ReceiverTotal carry the amount as a value attribute
			// parsed to float and the unit as a string. The element text is added at the end tag.
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/FinalValue/@unit", preHierachy)) {
			cost.setUnit(value);
		} else if (mapKey("/SenderTotal/@value", preHierachy)) {
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/SenderTotal/@unit", preHierachy)) {
			cost.setUnit(value);
		} else if (mapKey("/ReceiverTotal/@value", preHierachy)) {
			cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/ReceiverTotal/@unit", preHierachy)) {
			cost.setUnit(value);
		} else if (mapKey("/Assignee/User/@Id", preHierachy)) {
			assignee.setUserId(value);
		} else if (mapKey("/Assignee/User/Photo/@Id", preHierachy)) {
			photo.setId(value);
		} else if (mapKey("/Assignee/User/Photo/Img/@Width", preHierachy)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Assignee/User/Photo/Img/@Height", preHierachy)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Assigner/User/@Id", preHierachy)) {
			user.setId(value);
		} else if (mapKey("/Assigner/User/Photo/@Id", preHierachy)) {
			photo.setId(value);
		} else if (mapKey("/Assigner/User/Photo/Img/@Width", preHierachy)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Assigner/User/Photo/Img/@Height", preHierachy)) {
			imageResource.setHeight(value);
		} else {
			super.onAttribute(preHierachy, attributeName, value);
		}
	}

	/**
	 * Children finish before their parents, so child values are stored on the current object first
	 * and the parent's end tag then attaches the finished object. For example, Customer Name and
	 * Phone fill customer before the Customer end sets it on the order.
	 */
	@Override
	public void onEndElement(String preHierachy, String name, String text) {
		if (mapKey("/Customer", preHierachy)) {
			expressNowOrder.setCustomer(customer);
		} else if (mapKey("/Customer/Name", preHierachy)) {
			customer.setName(text);
		} else if (mapKey("/Customer/Phone", preHierachy)) {
			customer.setPhone(text);
		} else if (mapKey("/PickAddress", preHierachy)) {
			expressNowOrder.setPickAddress(pickAddress);
		} else if (mapKey("/PickAddress/Address", preHierachy)) {
			pickAddress.setAddress(text);
		} else if (mapKey("/PickAddress/Pos", preHierachy)) {
			// Attaches the position built from the Lat and Long children, which ended before Pos.
			pickAddress.setPosition(position);
		} else if (mapKey("/PickAddress/Pos/Lat", preHierachy)) {
			// Lat and Long come from element text parsed to double.
			position.setLat(NumberParseUtils.newInstance().parseDouble(text));
		} else if (mapKey("/PickAddress/Pos/Long", preHierachy)) {
			position.setLng(NumberParseUtils.newInstance().parseDouble(text));
		} else if (mapKey("/PickAddress/ContactName", preHierachy)) {
			pickAddress.setContactName(text);
		} else if (mapKey("/PickAddress/Phone", preHierachy)) {
			// The Phone element's text is the number. The Phone object was created at its start
			// and is filled and attached here in one step.
			phone.setPhoneNumber(text);
			pickAddress.setPhone(phone);
		} else if (mapKey("/DeliverAddress", preHierachy)) {
			expressNowOrder.setDeliverAddress(deliverAddress);
		} else if (mapKey("/DeliverAddress/Address", preHierachy)) {
			deliverAddress.setAddress(text);
		} else if (mapKey("/DeliverAddress/Pos", preHierachy)) {
			deliverAddress.setPosition(position);
		} else if (mapKey("/DeliverAddress/Pos/Lat", preHierachy)) {
			position.setLat(NumberParseUtils.newInstance().parseDouble(text));
		} else if (mapKey("/DeliverAddress/Pos/Long", preHierachy)) {
			position.setLng(NumberParseUtils.newInstance().parseDouble(text));
		} else if (mapKey("/DeliverAddress/ContactName", preHierachy)) {
			deliverAddress.setContactName(text);
		} else if (mapKey("/DeliverAddress/Phone", preHierachy)) {
			phone.setPhoneNumber(text);
			deliverAddress.setPhone(phone);
		} else if (mapKey("/PickType", preHierachy)) {
			expressNowOrder.setPickType(text);
		} else if (mapKey("/DeliverType", preHierachy)) {
			expressNowOrder.setDeliverType(text);
		} else if (mapKey("/PickTime", preHierachy)) {
			expressNowOrder.setPickTime(text);
		} else if (mapKey("/DeliverTime", preHierachy)) {
			expressNowOrder.setDeliverTime(text);
		} else if (mapKey("/PickTime", preHierachy)) {
			expressNowOrder.setPickTime(text);
		} else if (mapKey("/COD", preHierachy)) {
			// COD combines its Unit attribute with its element text as the amount string.
			cost.setText(text);
			expressNowOrder.setCod(cost);
		} else if (mapKey("/Status", preHierachy)) {
			expressNowStatus.setStatus(text);
			expressNowOrder.setExpressNowStatus(expressNowStatus);
		} else if (mapKey("/Distance", preHierachy)) {
			// The Distance text is parsed to float and stored directly on the order.
			expressNowOrder.setDistance(NumberParseUtils.newInstance().parseFloat(text));
		} else if (mapKey("/DeliveryFees", preHierachy)) {
			// Attaches the list after all its Fee children have been added, so an empty
			// DeliveryFees element attaches an empty list.
			expressNowOrder.setDeliveryFees(deliveryFees);
		} else if (mapKey("/DeliveryFees/Fee", preHierachy)) {
			// A Fee is added only when its end tag arrives, after its Name, Value, Cost, Detail
			// and cost children have been set on it.
			deliveryFees.add(expressNowFee);
		} else if (mapKey("/DeliveryFees/Fee/Name", preHierachy)) {
			feeItem.setText(text);
			expressNowFee.setName(feeItem);
		} else if (mapKey("/DeliveryFees/Fee/Value", preHierachy)) {
			feeItem.setText(text);
			expressNowFee.setValue(feeItem);
		} else if (mapKey("/DeliveryFees/Fee/Cost", preHierachy)) {
			feeItem.setText(text);
			expressNowFee.setCost(feeItem);
		} else if (mapKey("/DeliveryFees/Fee/Detail", preHierachy)) {
			feeItem.setText(text);
			expressNowFee.setDetail(feeItem);
		}  else if (mapKey("/DeliveryFees/Fee/SenderCost", preHierachy)) {
			cost.setText(text);
			expressNowFee.setSenderCost(cost);
		} else if (mapKey("/DeliveryFees/Fee/RecipientCost", preHierachy)) {
			cost.setText(text);
			expressNowFee.setRecipientCost(cost);
		} else if (mapKey("/FinalValue", preHierachy)) {
			cost.setText(text);
			expressNowOrder.setFinalValue(cost);
		} else if (mapKey("/SenderTotal", preHierachy)) {
			cost.setText(text);
			expressNowOrder.setSenderTotal(cost);
		} else if (mapKey("/ReceiverTotal", preHierachy)) {
			cost.setText(text);
			expressNowOrder.setReceiverTotal(cost);
		} else if (mapKey("/Assignee", preHierachy)) {
			expressNowOrder.setAssignee(assignee);
		} else if (mapKey("/Assignee/User/Name", preHierachy)) {
			assignee.setUserName(text);
		} else if (mapKey("/Assignee/User/Phone", preHierachy)) {
			assignee.setPhone(text);
		} else if (mapKey("/Assignee/User/Photo", preHierachy)) {
			// Photo ends after all its Img children, so the assignee receives a photo that already
			// holds every image added below.
			assignee.setPhoto(photo);
		} else if (mapKey("/Assignee/User/Photo/Img", preHierachy)) {
			// Each Img yields one image. Its width and height came from attributes, the URL is the
			// element text, and the image is appended to the photo being built.
			imageResource.setURL(text);
			photo.add(imageResource);
		} else if (mapKey("/Assigner", preHierachy)) {
			expressNowOrder.setAssigner(assigner);
		} else if (mapKey("/Assigner/User", preHierachy)) {
			// The assigner's user is attached after its Name, Phone and Photo children have filled
			// it.
			assigner.setUser(user);
		} else if (mapKey("/Assigner/User/Name", preHierachy)) {
			user.setDisplayName(text);
		} else if (mapKey("/Assigner/User/Photo", preHierachy)) {
			user.setPhoto(photo);
		} else if (mapKey("/Assigner/User/Phone", preHierachy)) {
			user.setPhone(text);
		} else if (mapKey("/Assigner/User/Photo/Img", preHierachy)) {
			imageResource.setURL(text);
			photo.add(imageResource);
		} else if (mapKey("/Note", preHierachy)) {
			expressNowOrder.setNote(text);
		} else {
			super.onEndElement(preHierachy, name, text);
		}
	}

	/**
	 * Returns the order created at the most recent prefix-path start, or null if there was none.
	 */
	public ExpressNowOrder getExpressNowOrder() {
		return expressNowOrder;
	}
}
