/*
 * Builds a list of dish groups from a streamed response by reacting to start, attribute and end
 * callbacks for paths under /response/group. A start callback creates a fresh object for the
 * element just opened and stores it in the matching current-object field. Attribute callbacks then
 * fill that object, and the end callback sets its text and attaches it to the parent still held in
 * the enclosing field. The fields therefore act as one cursor per nesting level, and each element
 * must be seen as start, then attributes, then end. Paths that no branch matches are passed on to
 * BaseListResponse.
 */
package com.pellavio.deliverynow.deliverynow.response;

import android.text.TextUtils;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.models.ComboOption;
import com.pellavio.deliverynow.common.models.ComboOptions;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ListGroupDishResponse extends BaseListResponse{
	/**
	 * Finished groups, in the order their group elements close. It starts empty, so getGroupDishes
	 * returns an empty list rather than null when the response holds no group.
	 */
	private ArrayList<GroupDish> groupDishes = new ArrayList<GroupDish>();
	
	/**
	 * The group being filled. It is replaced at each group start and appended to groupDishes when
	 * that group closes. All the fields below are scratch state for the element currently open at
	 * their level.
	 */
	private GroupDish groupDish;
	private ArrayList<OrderDish> dishes;
	private OrderDish dish;
	/**
	 * One Cost field serves every price-like element: dish price, discount price, attribute Price
	 * and nTopPrice, and combo Price. Each of those starts creates a new Cost, so attribute values
	 * land on the price element now open, and the object attached at its end is separate from the
	 * earlier ones.
	 */
	private Cost cost;
	private Photo photo;
	private ImageResource imageResource;
	private OrderDishOption orderDishOption;
	private OrderDishOptions orderDishOptions;
	/**
	 * Shared by the Options and OptionCombos branches: whichever Attributes or Attribute element
	 * opened last receives the next attribute and end callbacks.
	 */
	private Attributes attributes;
	private Attribute attribute;
	private ArrayList<DeliveryWeekday> weekdays;
	/**
	 * Reused for the items of the Weekday, NotAvail and Available lists. A new instance at each
	 * Item start keeps items already appended from being overwritten.
	 */
	private DeliveryWeekday weekday;
	private ArrayList<DeliveryWeekday> dateNotAvail;
	private ArrayList<DeliveryWeekday> dateAvail;
	/**
	 * Collects the weekday, not-available and available lists of the current dish in the order
	 * their elements close, and is replaced at each Time start.
	 */
	private ArrayList<ArrayList<DeliveryWeekday>> time;
	private ComboOptions comboOptions;
	private ComboOption comboOption;
	
	/**
	 * Returns the field itself rather than a copy.
	 */
	public ArrayList<GroupDish> getGroupDishes() {
		return groupDishes;
	}
	
	@Override
	protected String getPrefixPath() {
		// Path of a group element itself. mapPath against it marks a group's own start and end,
		// and the mapKey keys in the callbacks name the elements and attributes nested below it.
		return "/response/group";
	}

	@Override
	public void onStartElement(String localPrefixPath, String tagName) {
		// A group start replaces only the group cursor. The dish-level fields keep their previous
		// objects until their own elements open.
		if (mapPath(getPrefixPath(), localPrefixPath)) {
			groupDish = new GroupDish();
		} else if (mapKey("/dishes", localPrefixPath)) {
			// Each dishes element gets a new list, so dishes from one group are not added to the
			// next group's list.
			dishes = new ArrayList<OrderDish>();
		} else if (mapKey("/dishes/Dish", localPrefixPath)) {
			dish = new OrderDish();
		} else if (mapKey("/dishes/Dish/price", localPrefixPath)) {
			// Price and DiscountPrice each get their own Cost, so the discount does not overwrite
			// the regular price that is already attached to the dish.
			cost = new Cost();
		} else if (mapKey("/dishes/Dish/DiscountPrice", localPrefixPath)) {
			cost = new Cost();
		} else if (mapKey("/dishes/Dish/Options", localPrefixPath)) {
			orderDishOptions = new OrderDishOptions();
		} else if (mapKey("/dishes/Dish/Options/Option", localPrefixPath)) {
			orderDishOption = new OrderDishOption();
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes", localPrefixPath)) {
			attributes = new Attributes();
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute", localPrefixPath)) {
			attribute = new Attribute();
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute/Price", localPrefixPath)) {
			cost = new Cost();
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute/nTopPrice", localPrefixPath)) {
			cost = new Cost();
		} else if (mapKey("/dishes/Dish/OptionCombos", localPrefixPath)) {
			comboOptions = new ComboOptions();
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo", localPrefixPath)) {
			comboOption = new ComboOption();
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Attributes", localPrefixPath)) {
			// Combo attributes reuse the same fields as Options. The Options objects were attached
			// to their parents when their elements closed, so replacing the field values here
			// leaves them as they were.
			attributes = new Attributes();
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Attributes/Attribute", localPrefixPath)) {
			attribute = new Attribute();
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Price", localPrefixPath)) {
			cost = new Cost();
		} else if (mapKey("/dishes/Dish/Photo", localPrefixPath)) {
			photo = new Photo();
		} else if (mapKey("/dishes/Dish/Photo/Img", localPrefixPath)) {
			imageResource = new ImageResource();
		} else if (mapKey("/dishes/Dish/Time", localPrefixPath)) {
			// A new Time element drops the list-of-lists built for the previous dish.
			time = new ArrayList<ArrayList<DeliveryWeekday>>();
		} else if (mapKey("/dishes/Dish/Time/Weekday", localPrefixPath)) {
			weekdays = new ArrayList<DeliveryWeekday>();
		} else if (mapKey("/dishes/Dish/Time/Weekday/Item", localPrefixPath)) {
			weekday = new DeliveryWeekday();
		} else if (mapKey("/dishes/Dish/Time/NotAvail", localPrefixPath)) {
			dateNotAvail = new ArrayList<DeliveryWeekday>();
		} else if (mapKey("/dishes/Dish/Time/NotAvail/Item", localPrefixPath)) {
			weekday = new DeliveryWeekday();
		} else if (mapKey("/dishes/Dish/Time/Available", localPrefixPath)) {
			dateAvail = new ArrayList<DeliveryWeekday>();
		} else if (mapKey("/dishes/Dish/Time/Available/Item", localPrefixPath)) {
			weekday = new DeliveryWeekday();
		} else {
			super.onStartElement(localPrefixPath, tagName);
		}

	}

	@Override
	public void onEndElement(String localPrefixPath, String tagName, String content) {
		if (mapPath(getPrefixPath(), localPrefixPath)) {
			// Closing a group appends the object built since its start. A group with no children
			// is still added, carrying only what its attributes set.
			groupDishes.add(groupDish);
		} else if (mapKey("/name", localPrefixPath)) {
			groupDish.setName(content);
		} else if (mapKey("/dishes", localPrefixPath)) {
			// The list is attached only when dishes closes, after every dish entry has been
			// appended by the branch below.
			groupDish.setOrderDishes(dishes);
		} else if (mapKey("/dishes/dish", localPrefixPath)) {
			dishes.add(dish);
		} else if (mapKey("/dishes/dish/name", localPrefixPath)) {
			dish.setName(content);
		} else if (mapKey("/dishes/dish/description", localPrefixPath)) {
			dish.setDescription(content);
		} else if (mapKey("/dishes/dish/note", localPrefixPath)) {
			dish.setNote(content);
		} else if (mapKey("/dishes/dish/price", localPrefixPath)) {
			// The element's text becomes the Cost text, while the number and unit come from @value
			// and @unit set earlier by onAttribute. For example, value="12.5" unit="EUR" with text
			// 12.50 gives cost 12.5f, unit EUR and text 12.50. The same Cost is then attached to
			// the dish.
			cost.setText(content);
			dish.setCost(cost);
		} else if (mapKey("/dishes/dish/DiscountPrice", localPrefixPath)) {
			cost.setText(content);
			dish.setDiscountPrice(cost);
		} else if (mapKey("/dishes/dish/monthOrders", localPrefixPath)) {
			// Text content is parsed as an int through NumberParseUtils.
			dish.setMonthOrders(NumberParseUtils.newInstance().parseInt(content));
		} else if (mapKey("/dishes/dish/status", localPrefixPath)) {
			dish.setStatus(NumberParseUtils.newInstance().parseInt(content));
		} else if (mapKey("/dishes/Dish/Options", localPrefixPath)) {
			// The options container is attached when it closes. Every option appended while it was
			// open is already inside it.
			dish.setOrderDishOptions(orderDishOptions);
		} else if (mapKey("/dishes/Dish/Options/Option", localPrefixPath)) {
			orderDishOptions.addOrderOption(orderDishOption);
		} else if (mapKey("/dishes/Dish/Options/Option/name", localPrefixPath)) {
			orderDishOption.setName(content);
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes", localPrefixPath)) {
			orderDishOption.setAttributes(attributes);
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute", localPrefixPath)) {
			attributes.addAttribute(attribute);
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute/name", localPrefixPath)) {
			attribute.setName(content);
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute/Price", localPrefixPath)) {
			cost.setText(content);
			attribute.setCost(cost);
		} else if (mapKey("/dishes/Dish/Options/Option/Attributes/Attribute/nTopPrice", localPrefixPath)) {
			cost.setText(content);
			attribute.setNTopPrice(cost);
		} else if (mapKey("/dishes/Dish/OptionCombos", localPrefixPath)) {
			dish.setComboOptions(comboOptions);
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo", localPrefixPath)) {
			comboOptions.addOptionCombo(comboOption);
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Options", localPrefixPath)) {
			// A combo's Options child is stored as its raw text and is not parsed into option
			// objects.
			comboOption.setOrderDishOptions(content);
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Attributes", localPrefixPath)) {
			comboOption.setAttributes(attributes);
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Attributes/Attribute", localPrefixPath)) {
			attributes.addAttribute(attribute);
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Attributes/Attribute/name", localPrefixPath)) {
			attribute.setName(content);
		} else if (mapKey("/dishes/Dish/OptionCombos/Combo/Price", localPrefixPath)) {
			cost.setText(content);
			comboOption.setCost(cost);
		} else if (mapKey("/dishes/Dish/Photo", localPrefixPath)) {
			dish.setPhoto(photo);
		} else if (mapKey("/dishes/Dish/Photo/Img", localPrefixPath)) {
			// Each Img end sets the URL from the element text and appends the image to the open
			// photo, so one photo can carry several images.
			imageResource.setURL(content);
			photo.add(imageResource);
		} else if (mapKey("/dishes/Dish/Time", localPrefixPath)) {
			// the time lists are attached to the dish as each child closes
		} else if (mapKey("/dishes/Dish/Time/Weekday", localPrefixPath)) {
			// Items were appended as each Item closed, so the list is complete by the time it goes
			// into time and onto the dish.
			time.add(weekdays);
			dish.setWeekdays(weekdays);
		} else if (mapKey("/dishes/Dish/Time/Weekday/Item", localPrefixPath)) {
			weekdays.add(weekday);
		} else if (mapKey("/dishes/Dish/Time/NotAvail", localPrefixPath)) {
			time.add(dateNotAvail);
			dish.setDateNotAvail(dateNotAvail);
		} else if (mapKey("/dishes/Dish/Time/NotAvail/Item", localPrefixPath)) {
			// weekday is the instance created at the most recent NotAvail Item start.
			dateNotAvail.add(weekday);
		} else if (mapKey("/dishes/Dish/Time/Available", localPrefixPath)) {
			time.add(dateAvail);
			dish.setDateAvail(dateAvail);
		} else if (mapKey("/dishes/Dish/Time/Available/Item", localPrefixPath)) {
			dateAvail.add(weekday);
		} else {
			super.onEndElement(localPrefixPath, tagName, content);
		}
	}

	@Override
	public void onAttribute(String localPrefixPath, String attName, String attValue) {
		if (mapKey("/@id", localPrefixPath)) {
			// Group attributes are reported after the group start, so groupDish already holds the
			// new group.
			groupDish.setId(attValue);
		} else if (mapKey("/dishes/@totalCount", localPrefixPath)) {
			// Stored as reported. Nothing here compares it with the number of dish entries parsed.
			groupDish.setTotalDishCount(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/@id", localPrefixPath)) {
			dish.setId(attValue);
		} else if (mapKey("/dishes/dish/price/@value", localPrefixPath)) {
			// The value is parsed as a float into the Cost created at the price start. The unit at
			// the next branch is kept as given.
			cost.setCost(NumberParseUtils.newInstance().parseFloat(attValue));
		} else if (mapKey("/dishes/dish/price/@unit", localPrefixPath)) {
			cost.setUnit(attValue);
		} else if (mapKey("/dishes/dish/DiscountPrice/@value", localPrefixPath)) {
			cost.setCost(NumberParseUtils.newInstance().parseFloat(attValue));
		} else if (mapKey("/dishes/dish/DiscountPrice/@unit", localPrefixPath)) {
			cost.setUnit(attValue);
		} else if (mapKey("/dishes/dish/Options/@min", localPrefixPath)) {
			orderDishOptions.setMin(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/Options/@max", localPrefixPath)) {
			orderDishOptions.setMax(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/Options/@nTop", localPrefixPath)) {
			// An empty or missing nTop stores null instead of a parsed number, so an absent limit
			// can be told apart from zero.
			if (!TextUtils.isEmpty(attValue)) {
				orderDishOptions.setNTop(NumberParseUtils.newInstance().parseInt(attValue));
			} else {
				orderDishOptions.setNTop(null);
			}
		} else if (mapKey("/dishes/dish/Options/Option/@Id", localPrefixPath)) {
			orderDishOption.setId(attValue);
		} else if (mapKey("/dishes/dish/Options/Option/@mandatory", localPrefixPath)) {
			// mandatory and default are parsed as booleans through NumberParseUtils.
			orderDishOption.setMandatory(NumberParseUtils.newInstance().parseBoolean(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/@nTop", localPrefixPath)) {
			if (!TextUtils.isEmpty(attValue)) {
				orderDishOption.setNTop(NumberParseUtils.newInstance().parseInt(attValue));
			} else {
				orderDishOption.setNTop(null);
			}
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/@min", localPrefixPath)) {
			attributes.setMin(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/@max", localPrefixPath)) {
			attributes.setMax(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@Id", localPrefixPath)) {
			attribute.setId(attValue);
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@default", localPrefixPath)) {
			attribute.setDefault(NumberParseUtils.newInstance().parseBoolean(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@max", localPrefixPath)) {
			attribute.setMax(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@count", localPrefixPath)) {
			attribute.setCount(NumberParseUtils.newInstance().parseInt(attValue));
			// A default attribute whose count is 0 is raised to 1. For example, default="true"
			// followed by count="0" gives a count of 1, while count="0" without default stays 0.
			// The check reads isDefault() as it stands at this moment, so it takes effect only if
			// @default was reported before @count.
			if (attribute.getCount() == 0 && attribute.isDefault()) {
				attribute.setCount(1);
			}
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@toporder", localPrefixPath)) {
			if (!TextUtils.isEmpty(attValue)) {
				attribute.setTopOrder(NumberParseUtils.newInstance().parseInt(attValue));
			} else {
				attribute.setTopOrder(null);
			}
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@weight", localPrefixPath)) {
			// An empty weight leaves the attribute's current weight unchanged, unlike topOrder,
			// which is reset to null.
			if (!TextUtils.isEmpty(attValue)) {
				attribute.setWeight(NumberParseUtils.newInstance().parseInt(attValue));
			}
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/Price/@value", localPrefixPath)) {
			cost.setCost(NumberParseUtils.newInstance().parseFloat(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/Price/@Unit", localPrefixPath)) {
			cost.setUnit(attValue);
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/nTopPrice/@value", localPrefixPath)) {
			cost.setCost(NumberParseUtils.newInstance().parseFloat(attValue));
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/nTopPrice/@Unit", localPrefixPath)) {
			cost.setUnit(attValue);
		} else if (mapKey("/dishes/dish/Options/Option/Attributes/Attribute/@combo", localPrefixPath)) {
			// Only "no", in any letter case, marks the attribute as not in combo. "yes", an empty
			// value or any other value gives false.
			attribute.setNotInCombo("no".equalsIgnoreCase(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Attributes/@min", localPrefixPath)) {
			attributes.setMin(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Attributes/@max", localPrefixPath)) {
			attributes.setMax(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Attributes/Attribute/@Id", localPrefixPath)) {
			attribute.setId(attValue);
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Attributes/Attribute/@default", localPrefixPath)) {
			attribute.setDefault(NumberParseUtils.newInstance().parseBoolean(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Attributes/Attribute/@max", localPrefixPath)) {
			attribute.setMax(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Attributes/Attribute/@count", localPrefixPath)) {
			// Unlike option attributes, a combo attribute's count is stored as parsed, with no
			// raise for default attributes.
			attribute.setCount(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Price/@value", localPrefixPath)) {
			cost.setCost(NumberParseUtils.newInstance().parseFloat(attValue));
		} else if (mapKey("/dishes/dish/OptionCombos/Combo/Price/@Unit", localPrefixPath)) {
			cost.setUnit(attValue);
		} else if (mapKey("/dishes/Dish/Photo/@Id", localPrefixPath)) {
			photo.setId(attValue);
		} else if (mapKey("/dishes/Dish/Photo/Img/@Id", localPrefixPath)) {
			// The Img Id attribute is parsed as an int and stored through setThumb.
			imageResource.setThumb(NumberParseUtils.newInstance().parseInt(attValue));
		} else if (mapKey("/dishes/Dish/Photo/Img/@Width", localPrefixPath)) {
			// Width and height are stored as strings, not parsed.
			imageResource.setWidth(attValue);
		} else if (mapKey("/dishes/Dish/Photo/Img/@Height", localPrefixPath)) {
			imageResource.setHeight(attValue);
		} else if (mapKey("/dishes/Dish/Time/Weekday/Item/@WeekDay", localPrefixPath)) {
			weekday.setWeekDay(attValue);
		} else if (mapKey("/dishes/Dish/Time/Weekday/Item/@Start", localPrefixPath)) {
			weekday.setStartHour(attValue);
		} else if (mapKey("/dishes/Dish/Time/Weekday/Item/@End", localPrefixPath)) {
			weekday.setEndHour(attValue);
		} else if (mapKey("/dishes/Dish/Time/NotAvail/Item/@WeekDay", localPrefixPath)) {
			weekday.setWeekDay(attValue);
		} else if (mapKey("/dishes/Dish/Time/NotAvail/Item/@Start", localPrefixPath)) {
			weekday.setStartHour(attValue);
		} else if (mapKey("/dishes/Dish/Time/NotAvail/Item/@End", localPrefixPath)) {
			weekday.setEndHour(attValue);
		} else if (mapKey("/dishes/Dish/Time/NotAvail/Item/@Date", localPrefixPath)) {
			// NotAvail and Available items also carry a Date. Weekday items set only the weekday
			// and hours.
			weekday.setDate(attValue);
		} else if (mapKey("/dishes/Dish/Time/Available/Item/@WeekDay", localPrefixPath)) {
			weekday.setWeekDay(attValue);
		} else if (mapKey("/dishes/Dish/Time/Available/Item/@Start", localPrefixPath)) {
			weekday.setStartHour(attValue);
		} else if (mapKey("/dishes/Dish/Time/Available/Item/@End", localPrefixPath)) {
			weekday.setEndHour(attValue);
		} else if (mapKey("/dishes/Dish/Time/Available/Item/@Date", localPrefixPath)) {
			weekday.setDate(attValue);
		} else if (mapKey("/dishes/Dish/Likes/@totalCount", localPrefixPath)) {
			// Likes has no start branch, so its totalCount goes straight onto the current dish.
			dish.setLikeTotalCount(NumberParseUtils.newInstance().parseInt(attValue));
		} else {
			// Unmatched attributes are handled by BaseListResponse.
			super.onAttribute(localPrefixPath, attName, attValue);
		}
	}
	

}
