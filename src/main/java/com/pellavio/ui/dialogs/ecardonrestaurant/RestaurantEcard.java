package com.pellavio.ui.dialogs.ecardonrestaurant;

import java.util.ArrayList;

/**
 * A restaurant's e-card: the user's card type, the discount per level and the policy text.
 */
public class RestaurantEcard {
	String type;
	String policy;
	ArrayList<NameValue> level = new ArrayList<NameValue>();

	public void addLevel(NameValue nameValue) {
		if (nameValue != null) {
			level.add(nameValue);
		}
	}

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

	public ArrayList<NameValue> getLevel() {
		return level;
	}
}
