/*
 * Carries TableNow settings on top of what CountryService holds: a call center, a URL, end and
 * limit times kept as unparsed strings, and a close-time warning value.
 */
package com.pellavio.tablenow.models.services;

import com.pellavio.common.model.services.CountryService;

public class TableNowService extends CountryService {
    /**
     * Public and non-final, so any code can reassign it; the constructor does not read it and
     * takes its name from the caller.
     */
    public static String SERVICENAME = "TableNow";
    private String callCenter;
    private String url;
    private String serviceEndTime;
    private String todayLimitTime;
    private long closeTimeWarning;

    public TableNowService(String serviceName) {
        super(serviceName);
    }

    public void setTodayLimitTime(String todayLimitTime) {
        this.todayLimitTime = todayLimitTime;
    }

    public String getTodayLimitTime() {
        return todayLimitTime;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public long getCloseTimeWarning() {
        return closeTimeWarning;
    }

    public void setCloseTimeWarning(long closeTimeWarning) {
        this.closeTimeWarning = closeTimeWarning;
    }
}
