/*
 * Groups menu dishes under their menu groups. A group start creates a RestaurantMenuGroup and a
 * dish start creates a DishModel. Child end callbacks fill them, a closing dish is added to the
 * current group, and a closing group is appended to the list.
 */
package com.pellavio.common.managers.cloudservice.response;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.RestaurantMenuGroup;
import com.pellavio.ui.functions.microsite.menu.DishModel;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuResponse extends CloudResponse {

	/**
	 * Counts dishes across every group in the response, because it is never reset when a new group
	 * starts. For example, two groups of 3 and 4 dishes give 7.
	 */
	private int totalCountDishInGroup = 0;
	private List<RestaurantMenuGroup> groups = new ArrayList<RestaurantMenuGroup>();
	private RestaurantMenuGroup group;
	private DishModel dish;
	
	public int getTotalCountDishInGroup(){
		return totalCountDishInGroup;
	}
	
	public List<RestaurantMenuGroup> getRestaurantMenuGroup(){
		return groups;
	}

	@Override
	public void onAttribute(String path, String attName, String attValue) {
		super.onAttribute(path, attName, attValue);
		if("/response/group/@id".equalsIgnoreCase(path)){
			group.setId(attValue);
		}else if("/response/group/dishes/dish/@id".equalsIgnoreCase(path)){
			dish.setId(attValue);
		}
	}
	@Override
	public void onEndElement(String path, String elementName, String text) {
		super.onEndElement(path, elementName, text);
		if("/response/group/name".equalsIgnoreCase(path)){
			group.setName(text);
		}
		else if("/response/group/dishes/dish/name".equalsIgnoreCase(path)){
			dish.setName(text);
		}
		else if("/response/group/dishes/dish/price".equalsIgnoreCase(path)){
			dish.setPrice(text);
		}
		else if("/response/group/dishes/dish/Photo".equalsIgnoreCase(path)){
			// TextUtils.isEmpty is true for both null and empty text, so this element always
			// stores a string and never null.
			dish.setPhoto(TextUtils.isEmpty(text)?"":text);
		}
		else if("/response/group/dishes/dish/Ratings/Avg".equalsIgnoreCase(path)){
			dish.setRate(NumberParseUtils.newInstance().parseFloat(text));
		}
		else if("/response/group/dishes/dish".equalsIgnoreCase(path)){
			// The dish is added only when it closes, after its name, price, photo and rating
			// children have set it.
			group.addDish(dish);
			totalCountDishInGroup++;
			
		}else if("/response/group".equalsIgnoreCase(path)){
			groups.add(group);
		}
	}

	@Override
	public void onStartElement(String path, String elementName) {
		super.onStartElement(path, elementName);
		if("/response/group".equalsIgnoreCase(path)){
			group = new RestaurantMenuGroup();
		}else if("/response/group/dishes/dish".equalsIgnoreCase(path)){
			dish = new DishModel();
		}
	}
}
