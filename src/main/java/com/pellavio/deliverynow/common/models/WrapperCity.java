/*
 * Wraps a City as a list item and can produce a copy whose City is cloned as well.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class WrapperCity extends ItemViewType<City> implements Cloneable {

	public WrapperCity() {

	}

	public WrapperCity getThisClone() {
		WrapperCity result = null;
		try {
			result = (WrapperCity) this.clone();
			if (result != null) {
				// Object.clone copies fields shallowly, so without this step the copy and the
				// original would share one City instance.
				City dst = (City) this.getData().clone();
				result.setData(dst);
			}
		} catch (CloneNotSupportedException e) {
			// A clone failure is printed and turns into a null result, which callers must handle.
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
