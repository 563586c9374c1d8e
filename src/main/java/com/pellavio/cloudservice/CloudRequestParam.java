/*
 * A node in a request-parameter tree with a name, an optional value, optional attributes
 * (themselves name/value params) and optional child params. getXMLPresentation renders it
 * recursively as an XML element, and getBytes renders a name/value pair as a multipart form-data
 * part. The attribute and child lists are created on the first add, so their getters can return
 * null.
 */
package com.pellavio.cloudservice;

import android.text.TextUtils;

import com.pellavio.utils.FUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudRequestParam implements Serializable{
	private static final String NEW_LINE = "\r\n";
	private List<CloudRequestParam> attributes;
	private String paramName;
	private String paramValue;
	private List<CloudRequestParam> children;

	public CloudRequestParam() {
	}

	public CloudRequestParam(String paramName, String paramValue) {
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	public void addAttribute(CloudRequestParam param) {
		if (this.attributes == null) {
			this.attributes = new ArrayList<CloudRequestParam>();
		}
		this.attributes.add(param);
	}

	public void addChild(CloudRequestParam param) {
		if (this.children == null) {
			this.children = new ArrayList<CloudRequestParam>();
		}
		this.children.add(param);
	}

	public List<CloudRequestParam> getAttributes() {
		return attributes;
	}

	public List<CloudRequestParam> getChildren() {
		return children;
	}

	public String getParamName() {
		return !TextUtils.isEmpty(paramName) ? paramName.trim() : "";
	}

	public String getParamValue() {
		// Returns the stored value unchanged in both branches, null included.
		return !TextUtils.isEmpty(paramValue) ? paramValue : paramValue;
	}

	/**
	 * A null or empty name gives "". A non-null value wins over children, even "", which gives
	 * <n></n>. For name a, attribute x=1 and child b=2, the result is <a x="1"><b>2</b></a>; with
	 * neither a value nor children it is <a x="1" />. The opening and closing tags use the
	 * untrimmed name.
	 */
	public String getXMLPresentation() {
		StringBuilder str = new StringBuilder();
		if (!TextUtils.isEmpty(this.paramName)) {
			str.append(String.format("<%s", paramName));
			if (attributes != null && attributes.isEmpty() == false) {
				Iterator<CloudRequestParam> it = attributes.iterator();
				while (it.hasNext()) {
					CloudRequestParam param = it.next();
					if (!TextUtils.isEmpty(param.getParamValue())) {
						str.append(String.format(" %s=\"%s\"",
								param.getParamName(), param.getParamValue()));
					}
				}
			}

			if (paramValue != null) {
				str.append(String.format(">%s</%s>", paramValue, paramName));
			} else if (children != null && children.isEmpty() == false) {
				str.append(">");
				Iterator<CloudRequestParam> it = children.iterator();
				while (it.hasNext()) {
					CloudRequestParam param = it.next();
					str.append(param.getXMLPresentation());
				}
				str.append(String.format("</%s>", paramName));
			} else {
				str.append(" />");
			}
		}

		return str.toString();
	}

	public void setAttributes(List<CloudRequestParam> attributes) {
		this.attributes = attributes;
	}

	public void setChildren(List<CloudRequestParam> children) {
		this.children = children;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public void setParamValue(String paramValue) {
		// Unlike the two-argument constructor, this setter escapes XML special characters through
		// FUtils.
		this.paramValue = FUtils.encodeXmlSpecialCharacter(paramValue);
	}

	/**
	 * Puts a blank line (CRLF CRLF) between the part header and the value, then encodes the text
	 * as UTF-8. The name used here is the trimmed one.
	 */
	public byte[] getBytes() throws UnsupportedEncodingException {
		StringBuilder str = new StringBuilder();
		str.append("Content-Disposition: form-data; name=\"")
				.append(getParamName()).append("\"").append(NEW_LINE)
				.append(NEW_LINE).append(getParamValue());
		byte[] bytes = str.toString().getBytes("UTF-8");
		return bytes;
	}

    @Override
    public boolean equals(Object o) {
        if(o instanceof CloudRequestParam) {
            CloudRequestParam otherObj = (CloudRequestParam) o;
            // Compares the trimmed name and the raw value. Two null values count as equal.
            return this.getParamName().equals(otherObj.getParamName()) && TextUtils.equals(this.getParamValue(), otherObj.getParamValue());

        } else {
            return false;
        }

    }
}
