/*
 * Collects login sessions from a streamed XML response. A new LoginSession is created when each
 * Session element opens, filled from its Id, Type and Current attributes and from the text of its
 * child elements, and appended to the list when the element closes. The root element's attributes
 * supply the result count, total count and next item id for paging.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginSession;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ListLoginSessionResponse extends CloudResponse {
	private int resultCount;
	private int totalCount;
	private String nextItemId;

	/**
	 * Created once and only appended to; getLoginSessions returns this same list.
	 */
	private ArrayList<LoginSession> loginSessions = new ArrayList<>();
	private LoginSession loginSession;

	@Override
	public void onStartElement(String xpath, String name) {
		super.onStartElement(xpath, name);
		if ("/response/Session".equalsIgnoreCase(xpath)) {
			loginSession = new LoginSession();
		}
	}

	@Override
	public void onAttribute(String xpath, String name, String value) {
		super.onAttribute(xpath, name, value);
		if ("/response/@ResultCount".equalsIgnoreCase(xpath)) {
			// Counts and the Current flag are converted through NumberParseUtils rather than
			// Integer.parseInt.
			resultCount = NumberParseUtils.newInstance().parseInt(value);
		} else if ("/response/@TotalCount".equalsIgnoreCase(xpath)) {
			totalCount = NumberParseUtils.newInstance().parseInt(value);
		} else if ("/response/@NextItemId".equalsIgnoreCase(xpath)) {
			nextItemId = value;
		} else if ("/response/Session/@Id".equalsIgnoreCase(xpath)) {
			// Session attributes rely on loginSession having been created at the Session start.
			loginSession.setId(value);
		} else if ("/response/Session/@Type".equalsIgnoreCase(xpath)) {
			loginSession.setType(value);
		} else if ("/response/Session/@Current".equalsIgnoreCase(xpath)) {
			loginSession.setCurrent(NumberParseUtils.newInstance().parseBoolean(value));
		}
	}

	@Override
	public void onEndElement(String xpath, String name, String value) {
		super.onEndElement(xpath, name, value);
		if ("/response/Session".equalsIgnoreCase(xpath)) {
			// A session is added at its close, after its Location, Device, IP and LastUpdate
			// children have ended and been set.
			loginSessions.add(loginSession);
		} else if ("/response/Session/Location".equalsIgnoreCase(xpath)) {
			loginSession.setLocation(value);
		} else if ("/response/Session/Device".equalsIgnoreCase(xpath)) {
			loginSession.setDevice(value);
		} else if ("/response/Session/IP".equalsIgnoreCase(xpath)) {
			loginSession.setIp(value);
		} else if ("/response/Session/LastUpdate".equalsIgnoreCase(xpath)) {
			loginSession.setLastUpdate(value);
		}
	}

	public ArrayList<LoginSession> getLoginSessions() {
		return loginSessions;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}
}
