/*
 * Reads a push notification settings response made of two YES/NO flags and a list of city ids
 * taken from one text element. Paths and the YES value are compared ignoring case, and the base
 * response handles every end event first.
 */
package com.pellavio.tablenow.responses;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationSettingResponse extends CloudResponse {

	private boolean receivepush;
	private boolean promotionpush;
	private List<String> citypush = new ArrayList<String>();

	public boolean isReceivepush() {
		return receivepush;
	}

	public boolean isPromotionpush() {
		return promotionpush;
	}

	public List<String> getCitypush() {
		return citypush;
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if ("/response/receivepush".equalsIgnoreCase(path)) {
			// Any text other than YES leaves the flag false, and once set it is never cleared.
			if ("YES".equalsIgnoreCase(text))
				receivepush = true;
		} else if ("/response/promotionpush".equalsIgnoreCase(path)) {
			if ("YES".equalsIgnoreCase(text))
				promotionpush = true;
		} else if ("/response/citypush".equalsIgnoreCase(path)) {
			targeteCities(text);
		}
	}

	/**
	 * Collects every run of digits, with an optional leading minus, as a string; for example "12,
	 * -3;45" adds "12", "-3" and "45". Empty or null text adds nothing, and each call appends to
	 * the existing list.
	 */
	public void targeteCities(CharSequence sequence) {
		if (!TextUtils.isEmpty(sequence)) {
			Pattern p = Pattern.compile("-?\\d+");
			Matcher m = p.matcher(sequence);
			while (m.find()) {
				String value = m.group();
				citypush.add(value);
			}
		}
	}
}
