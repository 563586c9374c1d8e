package com.pellavio.ui.dialogs.ecardonrestaurant;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-card offer of a place: the card type the user holds, the discount of each card level and
 * the policy text (HTML).
 */
public class RestaurantEcard {
	String type;
	String policy;
	List<NameValue> level = new ArrayList<>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public List<NameValue> getLevel() {
		return level;
	}

	public void addLevel(NameValue nameValue) {
		if (nameValue != null) {
			level.add(nameValue);
		}
	}
}
