/*
 * Collects login sessions and paging counts from a response's XML events. Paths are compared whole
 * and case-insensitively against fixed strings. A Session start creates a model, its attributes
 * and child element texts fill it, and its end appends it to the list. The ResultCount, TotalCount
 * and NextItemId attributes on the response root feed the overridden CloudResponse getters.
 */
package com.pellavio.login.cloud.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.sessionmanager.LoginSessionModel;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ListLoginSessionResponse extends CloudResponse {
	private ArrayList<LoginSessionModel> loginSessions;
	private LoginSessionModel loginSession;
	/**
	 * The count fields stay 0 and nextItemId stays null when the response lacks those attributes.
	 */
	private int resultCount;
	private int totalCount;
	private String nextItemId;
	
	/**
	 * Creating the list up front means getLoginSessions returns an empty list, not null, when no
	 * Session element arrives.
	 */
	public ListLoginSessionResponse() {
		loginSessions = new ArrayList<LoginSessionModel>();
	}
	
	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if("/response/Session".equalsIgnoreCase(path)) {
			loginSession = new LoginSessionModel();
		}
	}
	
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		if("/response/@ResultCount".equalsIgnoreCase(path)) {
			resultCount = NumberParseUtils.newInstance().parseInt(value);
		} else if("/response/@TotalCount".equalsIgnoreCase(path)) {
			totalCount = NumberParseUtils.newInstance().parseInt(value);
		} else if("/response/@NextItemId".equalsIgnoreCase(path)) {
			nextItemId = value;
		} else if("/response/Session/@Id".equalsIgnoreCase(path)) {
			loginSession.setId(value);
		} else if("/response/Session/@Type".equalsIgnoreCase(path)){
			loginSession.setType(value);
		} else if("/response/Session/@Current".equalsIgnoreCase(path)) {
			loginSession.setCurrent(NumberParseUtils.newInstance().parseBoolean(value));
		}
	}
	
	@Override
	public void onEndElement(String path, String name, String characters) {
		super.onEndElement(path, name, characters);
		// A session is added only at its end, after its child elements have set their values. This
		// keeps sessions in document order: two Session elements give a list of two, in the order
		// they appear.
		if("/response/Session".equalsIgnoreCase(path)) {
			loginSessions.add(loginSession);
		} else if("/response/Session/Location".equalsIgnoreCase(path)) {
			loginSession.setLocation(characters);
		} else if("/response/Session/Device".equalsIgnoreCase(path)) {
			loginSession.setDevice(characters);
		} else if("/response/Session/IP".equalsIgnoreCase(path)) {
			loginSession.setIp(characters);
		} else if("/response/Session/LastUpdate".equalsIgnoreCase(path)) {
			loginSession.setLastUpdate(characters);
		}
	}
	
	public ArrayList<LoginSessionModel> getLoginSessions() {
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
