/*
 * Contract the host application implements so shared code can reach its Application, main
 * activity, share domain, schema, store and website URLs and cache folder. Through it, shared code
 * can also forward analytics and tracking events and in-app redirects. ApplicationConfigs
 * delegates several of its getters to it.
 */
package com.pellavio.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pellavio.common.model.OpenInAppModel;

import java.io.File;

public interface IBaseApp {

	void detectNetworkStatus();

	Application getApplication();

	Activity getMainActivity();

	IMainActivity getInterfaceMainActivity();

	String getDomainShare();

	String getAppStoreUrl();

	String getSchemaApp();

	File getFolderCache();

	void sendEventGoogleAnalytics(String eventCategory, String eventAction, String eventLabel, String label);

	void sendViewGoogleAnalytic(String screenName);

	void sendFacebookAnalytic(Activity activity, String eventName, Bundle mapParams);

	/**
	 * Overload of the four-argument event method above, taking a go-back flag instead of a label
	 * as its last argument.
	 */
	void sendEventGoogleAnalytics(String eventCategory, String eventAction, String eventLabel, boolean isGoBack);

	void sendFoodyTrackingEvent(String controlId, String viewId, String value, boolean isGoBack);

	/**
	 * Redirects to the screen described by the given model
	 */
	boolean redirectTo(Activity activity, OpenInAppModel openInAppModel);

	String getWebsiteUrl();

}
