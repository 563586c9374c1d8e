/*
 * Renders the city header row of the offline collection list. It fills a localized template with
 * the city's restaurant count and name, then swaps "places" for "place" when the count parses
 * below 2. OfflineCollectionFragment fills the count string by counting restaurants per city
 * before this row is bound.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.base.viewholder.SimpleBaseRvViewHolder;
import com.pellavio.common.model.City;
import com.pellavio.id.activity.R;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

public class CityHeaderViewHolder extends SimpleBaseRvViewHolder<CityHeaderModel> {

    private TextView tvCityCount;

    public static CityHeaderViewHolder createViewHolder(ViewGroup parentView) {
        return new CityHeaderViewHolder(parentView, R.layout.item_offline_city_header);
    }

    public CityHeaderViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        this.tvCityCount = (TextView) this.findViewById(R.id.tv_city_count);
    }

    @Override
    protected void renderData(@NonNull CityHeaderModel data, int position) {
        City city = data.getData();
        // A null city leaves the TextView text as it already was.
        if (city != null) {
            String countString =
                    String.format(UtilFuntions.getString(R.string.text_offline_city_header), city.getTotalRes(), city.getName());
            // This applies to counts of 0 or 1: "1" parses to 1, so "places" becomes "place". Only
            // the literal English word in the formatted string is matched, so a translated
            // template without it stays unchanged.
            if (NumberParseUtils.newInstance().parseInt(city.getTotalRes()) < 2) {
                countString = countString.replace("places", "place");
            }
            this.tvCityCount.setText(countString);
        }
    }
}
