/*
 * Process-wide mutable holder of build flags and app identity values, reached through a static
 * instance. Plain fields carry defaults set at construction: demo and server-test on, release and
 * beta off. Application, activity, package name, domain, schema and cache folder are read through
 * the IBaseApp registered by setBaseApplication. That call must therefore come before any of those
 * getters.
 */
package com.pellavio.app;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.io.File;

public class ApplicationConfigs {

	private static ApplicationConfigs instance = new ApplicationConfigs();

	/**
	 * Builds a new instance if the field is null, so callers never receive null. The check and
	 * assignment are not synchronized.
	 */
	public static ApplicationConfigs getInstance() {

		if (instance == null) {

			instance = new ApplicationConfigs();
		}

		return instance;
	}

	/**
	 * Stays null until setBaseApplication is called; every delegating getter below dereferences it
	 * and throws NullPointerException before then.
	 */
	private IBaseApp baseApplication;
	private String foodyAppPackageName;
	/**
	 * Defaults to true, so ApiSecretKeyConfigs and getFoodyAppPackageName take their demo branches
	 * until setBuildDemo(false) is called.
	 */
	private boolean isBuildDemo = true;
	private boolean isBuildBeta = false;
	private boolean isBuildRelease = false;
	private boolean isFoodyApp = true;
	private boolean isBuildServerTest = true;
	private boolean isEnableSecurity = true;
	private boolean isEnableRetryOkttpRequest = false;
	private String appName = "Foody";
	private String applicationId = "";
	private String appVersionName = "1.0";
	private String appClientName = "FoodyApp_Android";
	private int appVersionCode = 1;
	private boolean isPowerByFoody = false;
	private int[] paidOptionConfigNumbers = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	public String getAppName() {

		return this.appName;
	}

	public void setAppName(String appName) {

		this.appName = appName;
	}

	public boolean isBuildDemo() {

		return isBuildDemo;
	}

	public void setBuildDemo(boolean buildDemo) {

		isBuildDemo = buildDemo;
	}

	public boolean isBuildRelease() {

		return isBuildRelease;
	}

	public void setBuildRelease(boolean buildRelease) {

		isBuildRelease = buildRelease;
	}

	public boolean isBuildBeta() {

		return isBuildBeta;
	}

	public void setBuildBeta(boolean buildBeta) {

		isBuildBeta = buildBeta;
	}

	public boolean isEnableSecurity() {

		return isEnableSecurity;
	}

	public void setEnableSecurity(boolean enableSecurity) {

		isEnableSecurity = enableSecurity;
	}

	public boolean isBuildServerTest() {

		return isBuildServerTest;
	}

	public void setBuildServerTest(boolean buildServerTest) {

		isBuildServerTest = buildServerTest;
	}

	public String getApplicationId() {

		return applicationId;
	}

	public void setApplicationId(String applicationId) {

		this.applicationId = applicationId;
	}

	public Application getApplication() {

		return getBaseApplication().getApplication();
	}

	public Activity getMainActivity() {

		return getBaseApplication().getMainActivity();
	}

	public IMainActivity getInterfaceMainActivity() {

		return getBaseApplication().getInterfaceMainActivity();
	}

	/**
	 * Throws if no base application is set, or if it returns a null Application.
	 */
	public String getAppPackageName() {

		return this.getApplication().getPackageName();
	}

	public String getDomainShare() {

		return getBaseApplication().getDomainShare();
	}

	public String getSchemaApp() {

		return getBaseApplication().getSchemaApp();
	}

	public String getAppVersionName() {

		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {

		this.appVersionName = appVersionName;
	}

	public String getAppClientName() {

		return appClientName;
	}

	public void setAppClientName(String appClientName) {

		this.appClientName = appClientName;
	}

	public IBaseApp getBaseApplication() {

		return baseApplication;
	}

	public void setBaseApplication(IBaseApp baseApplication) {

		this.baseApplication = baseApplication;
	}

	public File getFolderCache() {

		// Reads the field directly rather than through getBaseApplication, with the same null
		// precondition.
		return baseApplication.getFolderCache();
	}

	public void setAppVersionCode(int appVersionCode) {

		this.appVersionCode = appVersionCode;
	}

	public int getAppVersionCode() {

		return this.appVersionCode;
	}

	public String getFoodyAppPackageName() {

		// A name set explicitly wins. Null or empty falls through to the demo or the regular
		// default package name, depending on the demo flag.
		if (!TextUtils.isEmpty(foodyAppPackageName)) {

			return foodyAppPackageName;
		}

		if (isBuildDemo()) {

			return "com.pellavio.vn.activity.demo";
		}

		return "com.pellavio.vn.activity";
	}

	public void setFoodyAppPackageName(String foodyAppPackageName) {

		this.foodyAppPackageName = foodyAppPackageName;
	}

	public boolean isFoodyApp() {

		return isFoodyApp;
	}

	public void setFoodyApp(boolean foodyApp) {

		isFoodyApp = foodyApp;
	}

	public boolean isPowerByFoody() {

		return isPowerByFoody;
	}

	public void setPowerByFoody(boolean powerByFoody) {

		isPowerByFoody = powerByFoody;
	}

	public int[] getPaidOptionConfigNumbers() {

		// Returns the stored array itself, so writes by callers change the configured numbers. The
		// setter likewise keeps the caller's array.
		return paidOptionConfigNumbers;
	}

	public void setPaidOptionConfigNumbers(int[] paidOptionConfigNumbers) {

		this.paidOptionConfigNumbers = paidOptionConfigNumbers;
	}

	public boolean isEnableRetryOkttpRequest() {
		return isEnableRetryOkttpRequest;
	}

	public void setEnableRetryOkttpRequest(boolean enableRetryOkttpRequest) {
		isEnableRetryOkttpRequest = enableRetryOkttpRequest;
	}
}
