/*
 * Holds a place-search filter: id selections stored as delimited strings, on/off flags, a price
 * range and a city id. convert joins an id list with commas and getIds parses every integer back
 * out. The count methods use getIds to total the active criteria, optionally excluding some.
 * validFilterBycurrentDomain clears several criteria unless the current domain's id is "1".
 */
package com.pellavio.ui.functions.search2.filter;

import android.text.TextUtils;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Domain;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFilterPlaceModel implements Serializable, SearchFragment2.IFilter {

    public String cuisineIds;
    public String restypeIds;
    public String purposeIds;
    public String dishtypeIds;
    public String districtIds;
    public String activityTimeIds;
    /**
     * streetIds and cityId are not counted by either count method.
     */
    public String streetIds;
    public String facilities;
    public boolean hasBankCard;
    public boolean hasDelivery;
    public boolean hasCoupon;
    public boolean hasTableBooking;
    public boolean hasEcard;
    public boolean hasResNotActivte;
    public POSPair<Integer, Integer> minMaxPrice;
    public String cityId;

    public SearchFilterPlaceModel() {
        City city = GlobalData.getInstance().getCurrentCity();
        if (city != null) {
            cityId = city.getId();
        }
    }

    public SearchFilterPlaceModel(City city) {
        // A null city falls back to the current one; if GlobalData has none either, cityId stays
        // null.
        if (city == null) {
            city = GlobalData.getInstance().getCurrentCity();
        }
        if (city != null) {
            cityId = city.getId();
        }
    }

    public void setMinMaxPrice(int min, int max) {
        // An existing pair is mutated in place, so other holders of it see the new bounds.
        // setMinMaxPrice(0, 500) is stored but not counted, since first is 0.
        if (minMaxPrice == null) {
            minMaxPrice = new POSPair<>(min, max);
        } else {
            minMaxPrice.first = min;
            minMaxPrice.second = max;
        }
    }

    @Override
    public int getCount() {
        return getCountWithout();
    }

    public static String convert(List<String> resTypeList) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty list gives an empty string; ["3","7"] gives "3,7" with no trailing
        // comma.
        if (!ValidUtil.isListEmpty(resTypeList)) {
            for (int i = 0; i < resTypeList.size(); i++) {
                stringBuilder.append(resTypeList.get(i));
                if (i != resTypeList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public static List<String> getIds(String cuisineIds) {
        List<String> id = new ArrayList<>();
        if (!TextUtils.isEmpty(cuisineIds)) {
            // Non-digits act as separators: "3, -1;12" gives ["3","-1","12"]; null or empty input
            // gives an empty list.
            Pattern p = Pattern.compile("-?\\d+");
            Matcher m = p.matcher(cuisineIds);
            while (m.find()) {
                String aItem = m.group();
                id.add(aItem);
            }
        }
        return id;
    }

    /**
     * Like getCountWithout, but leaves out the five flags hasEcard, hasTableBooking, hasDelivery,
     * hasBankCard and hasCoupon.
     */
    public int getCountWithoutPromotionAnd(String... types) {
        int count = 0;
        count += hasResNotActivte ? 1 : 0;
        count += getIds(districtIds).size();
        count += getIds(restypeIds).size();
        count += getIds(purposeIds).size();
        count += getIds(cuisineIds).size();
        count += getIds(dishtypeIds).size();
        count += getIds(activityTimeIds).size();
        count += getIds(facilities).size();
        count += minMaxPrice != null && minMaxPrice.first > 0 ? 1 : 0;
        if (!ValidUtil.isTextEmptyAll(types)) {
            for (String type : types) {
                count -= getIds(type).size();
            }
        }
        return count;
    }

    public int getCountWithout(String... types) {
        int count = 0;
        // Each true flag and each parsed id adds one; the price range adds at most one.
        count += hasEcard ? 1 : 0;
        count += hasTableBooking ? 1 : 0;
        count += hasDelivery ? 1 : 0;
        count += hasBankCard ? 1 : 0;
        count += hasCoupon ? 1 : 0;
        count += hasResNotActivte ? 1 : 0;
        count += getIds(districtIds).size();
        count += getIds(restypeIds).size();
        count += getIds(purposeIds).size();
        count += getIds(cuisineIds).size();
        count += getIds(dishtypeIds).size();
        count += getIds(activityTimeIds).size();
        count += getIds(facilities).size();
        count += minMaxPrice != null && minMaxPrice.first > 0 ? 1 : 0;
        if (!ValidUtil.isTextEmptyAll(types)) {
            for (String type : types) {
                // Subtraction goes by the id count of each passed string: with cuisineIds "1,2"
                // and districtIds "5", getCountWithout(cuisineIds) returns 3 - 2 = 1.
                count -= getIds(type).size();
            }
        }
        return count;
    }

    public void validFilterBycurrentDomain() {
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        boolean isValidDomain = domain != null && "1".equalsIgnoreCase(domain.getId());
        if (!isValidDomain) {
            this.hasCoupon = false;
            this.hasBankCard = false;
            this.hasDelivery = false;
            this.hasTableBooking = false;
            this.hasEcard = false;
            // The other id strings, hasResNotActivte and the price range are kept.
            this.cuisineIds = null;
        }
    }
}
