/*
 * A parameter that renders as plain "name:value" text instead of XML, or "" when the trimmed name
 * or the value is empty.
 */
package com.pellavio.cloudservice;

import android.text.TextUtils;

public class CloudRequestParamRaw extends CloudRequestParam {
	public CloudRequestParamRaw(String paramName, String paramValue) {
		super(paramName, paramValue);
	}

	@Override
	public String getXMLPresentation() {
		String paramName = getParamName();
		String paramValue = getParamValue();
		return !TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue) ? paramName + ":" + paramValue : "";
	}
}
