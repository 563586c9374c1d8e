/*
 * Holds the result of one request: HTTP status, headers, body text, request and redirect links,
 * any exception, and values taken from the parsed XML. The parser callbacks receive element paths
 * such as /response/@totalcount. This class picks out paging values (start index, total count,
 * result count, next item id) and error details (title, message, app id, code) by case-insensitive
 * path match. Subclasses that override the callbacks must call super, as @CallSuper marks, or
 * these fields stay at their defaults.
 */
package com.pellavio.cloudservice;

import android.support.annotation.CallSuper;

import com.pellavio.utils.NumberParseUtils;

import java.util.Map;

public class CloudResponse implements ICloudResponse {
	private Map<String, String> responseHeaders;
	private String responsedBodyString;
	private String requestLink;
	private String redirectedLink;
	private int httpCode;
	private String errorTitle = "";
	private String errorMsg = "";
	private String appId = "";
	private Exception exception;
	private int totalCount;
	private int resultCount;
	private int startIndex;
	private String nextItemId;

	@Override
	@CallSuper
	public void onStartElement(String elementPath, String elementTagName) {
    }

	@Override
	@CallSuper
	public void onAttribute(String elementPath, String elementTagName,String attributeValue) {
		// Integer.parseInt throws NumberFormatException on an empty or non-numeric value, and the
		// exception is not caught here.
		if ("/response/@startindex".equalsIgnoreCase(elementPath)) {
			this.startIndex = Integer.parseInt(attributeValue);
        } else if ("/response/@totalcount".equalsIgnoreCase(elementPath)) {
			this.totalCount = Integer.parseInt(attributeValue);
        } else if ("/response/@resultcount".equalsIgnoreCase(elementPath)) {
			this.resultCount = Integer.parseInt(attributeValue);
        } else if ("/response/@nextitemid".equalsIgnoreCase(elementPath)) {
			this.nextItemId = attributeValue;
		}
    }

	@Override
	@CallSuper
	public void onEndElement(String elementPath, String elementTagName,String elementValue) {
		// The same attribute paths are also matched against element text here. Whichever callback
		// runs last for a path sets the field.
		if ("/response/@startindex".equalsIgnoreCase(elementPath)) {
			this.startIndex = Integer.parseInt(elementValue);
		} else if ("/response/@totalcount".equalsIgnoreCase(elementPath)) {
			this.totalCount = Integer.parseInt(elementValue);
		} else if ("/response/@resultcount".equalsIgnoreCase(elementPath)) {
			this.resultCount = Integer.parseInt(elementValue);
		} else if ("/response/@nextitemid".equalsIgnoreCase(elementPath)) {
			this.nextItemId = elementValue;
		} else if ("/response/title".equalsIgnoreCase(elementPath)) {
			this.errorTitle = elementValue;
		} else if ("/response/msg".equalsIgnoreCase(elementPath)) {
			this.errorMsg = elementValue;
		} else if("/response/appId".equalsIgnoreCase(elementPath)) {
			this.appId = elementValue;
		} else if("/response/Code".equalsIgnoreCase(elementPath)) {
			// specialErrorCode keeps its default of -1 unless a Code element under response is
			// parsed.
			specialErrorCode = NumberParseUtils.newInstance().parseInt(elementValue);
		}
	}

	private int specialErrorCode =-1;

	public int getSpecialErrorCode() {
		return specialErrorCode;
	}

	public int getResultCount() {
		return resultCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getNextItemId() {
		return nextItemId;
	}

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorTitle() {
		return errorTitle;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public String getRedirectedLink() {
		return redirectedLink;
	}

	public void setRedirectedLink(String redirectedLink) {
		this.redirectedLink = redirectedLink;
	}

	public String getRequestLink() {
		return requestLink;
	}

	public void setRequestLink(String requestLink) {
		this.requestLink = requestLink;
	}

	public String getResponsedBodyString() {
		return responsedBodyString;
	}

	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	/**
	 * Only exactly 200 counts as OK; other 2xx codes do not.
	 */
	public boolean isHttpStatusOK() {
		return httpCode == 200;
	}

	/**
	 * Status 203 is treated as expired.
	 */
	public boolean isExpired() {
		return httpCode == 203;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setErrorTitle(String errorTitle) {
		this.errorTitle = errorTitle;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public void setResponsedBodyString(String responsedBodyString) {
		this.responsedBodyString = responsedBodyString;
	}

	public void setResponseHeaders(Map<String, String> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}
	
	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
