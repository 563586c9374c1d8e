package com.pellavio.tablenow.configs;

import android.text.TextUtils;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.tablenow.models.services.TableNowService;

/**
 * Server addresses of the table-booking screens. The general and delivery APIs are the ones the
 * delivery module configures; the booking API comes from the country's TableNow service.
 */
public class AppConfigs {

    private static final String LINK_REWARD_INFO = "http://www.booking.example/reward?m=1";

    public static String getApiUrl() {
        return com.pellavio.deliverynow.common.configs.AppConfigs.getApiUrl();
    }

    public static String getApiDeliveryNowUrl() {
        return com.pellavio.deliverynow.common.configs.AppConfigs.getApiDeliveryNowUrl();
    }

    /**
     * The url of the current country's TableNow service; the general API when it gives none.
     */
    public static String getApiTableNowUrl() {
        CountryService service = GlobalData.getInstance().getPriServiceInfo(TableNowService.SERVICENAME);
        if (service instanceof TableNowService && !TextUtils.isEmpty(((TableNowService) service).getUrl())) {
            return ((TableNowService) service).getUrl();
        }
        return getApiUrl();
    }

    /**
     * Web page that explains the reward points of a booking.
     */
    public static String getUrlRewardInfo() {
        return LINK_REWARD_INFO;
    }
}
