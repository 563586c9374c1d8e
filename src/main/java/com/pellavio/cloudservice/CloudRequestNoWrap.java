/*
 * A CloudRequest whose body is its parameters' XML joined with no <Request> wrapper, and "" when
 * there are none.
 */
package com.pellavio.cloudservice;

import java.util.Iterator;

public class CloudRequestNoWrap extends CloudRequest {
    @Override
	public String requestToXMLBodyString() {
		StringBuilder str = new StringBuilder();
		Iterator<CloudRequestParam> itr = parameters.iterator();
		while (itr.hasNext()) {
			CloudRequestParam param = itr.next();
			str.append(param.getXMLPresentation());
		}

		return str.toString();
	}
}
