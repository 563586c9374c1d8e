package com.pellavio.ui.functions.chooselocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.CityDetail;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.District;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The city list (ChooseCityActivityOld, that the e-card offers' Choose city opens): the screen never
 * gives a row's count control a word (the key that it binds last to it is never put), so the row
 * shows no bare control for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityRowTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();
    private final City cityBefore = CommonGlobalData.getInstance().getCurrentCity();

    @After
    public void tearDown() {
        GlobalData.getInstance().setCurrentCountry(before);
        CommonGlobalData.getInstance().setCurrentCity(cityBefore);
        GlobalData.mListCityDetail = null;
    }

    @Test
    public void aCityRowShowsNoBareCount() {
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        Intent intent = new Intent().putExtra(ChooseCityActivityOld.SettingType.class.getName(),
                ChooseCityActivityOld.SettingType.GLOBAL.name()).putExtra("meta_city", true);

        ChooseCityActivityOld activity = Robolectric.buildActivity(ChooseCityActivityOld.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = activity.findViewById(R.id.lvCity);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Jakarta", ((TextView) row.findViewById(R.id.txtCityName)).getText().toString());
        TextView count = row.findViewById(R.id.btnReviewCount);
        assertTrue(count.getVisibility() != View.VISIBLE || count.getText().length() > 0);
    }

    /** After a change of country, a search by a district of the new country finds its city. */
    @Test
    public void aDistrictOfTheNewCountryFindsItsCity() {
        searchADistrictAfterAChangeOfCountry(ChooseCityActivityOld.class, new Intent().putExtra(
                ChooseCityActivityOld.SettingType.class.getName(), ChooseCityActivityOld.SettingType.GLOBAL.name()));
    }

    /** The same in ChooseCityActivity: after a change of country, a district of the new country finds its city. */
    @Test
    public void afterAChangeOfCountryADistrictSearchFindsTheNewCountrysCity() {
        searchADistrictAfterAChangeOfCountry(ChooseCityActivity.class, new Intent().putExtra(
                ChooseCityActivity.SettingType.class.getName(), ChooseCityActivity.SettingType.GLOBAL.name()));
    }

    /** Opens the city screen in Indonesia, changes to Vietnam and searches Ba Dinh: Hanoi alone is found. */
    private void searchADistrictAfterAChangeOfCountry(Class<? extends Activity> screen, Intent intent) {
        Country indonesia = country("2", city("300", "Jakarta", "Menteng"));
        Country vietnam = country("1", city("218", "Hanoi", "Ba Dinh"));
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(Arrays.asList(indonesia, vietnam));
        CommonGlobalData.getInstance().setMetaData(metadata);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(indonesia.getListCity().get(0));
        try {
            Activity activity = Robolectric.buildActivity(screen, intent.putExtra("meta_city", true)).setup().get();
            activity.findViewById(R.id.actionChangeCountry).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("country_selected_pos", 1));
            ((EditText) activity.findViewById(R.id.edtFilter)).setText("Ba Dinh");
            shadowOf(Looper.getMainLooper()).idle();

            ExpandableListView list = activity.findViewById(R.id.lvCity);
            assertEquals(1, list.getExpandableListAdapter().getGroupCount());
            View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
            assertEquals("Hanoi", ((TextView) row.findViewById(R.id.txtCityName)).getText().toString());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
        }
    }

    /** Without meta_city the screen lists the cities of the country's detail list, each with its districts. */
    @Test
    public void aCityOfTheDetailListCarriesItsDistricts() {
        Country indonesia = country("2", city("300", "Jakarta", "Menteng"));
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(indonesia.getListCity().get(0));
        District menteng = new District();
        menteng.setDistrictId("3001");
        menteng.setDistrictName("Menteng");
        CityDetail jakarta = new CityDetail();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        jakarta.setListDistrict(new ArrayList<>(Collections.singletonList(menteng)));
        GlobalData.mListCityDetail = Collections.singletonList(jakarta);
        Intent intent = new Intent().putExtra(ChooseCityActivity.SettingType.class.getName(),
                ChooseCityActivity.SettingType.GLOBAL.name());
        try {
            ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            ExpandableListView list = activity.findViewById(R.id.lvCity);
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
            View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
            assertEquals("Menteng", ((TextView) row.findViewById(R.id.txtDistrictName)).getText().toString());
        } finally {
            GlobalData.mListCityDetail = null;
        }
    }

    /** Limited to the cities that have a brand, each city listed keeps its own districts, in both city screens. */
    @Test
    public void aCityWithTheBrandKeepsItsDistricts() {
        districtsOfTheBrandsCity(ChooseCityActivity.class, new Intent().putExtra(
                ChooseCityActivity.SettingType.class.getName(), ChooseCityActivity.SettingType.GLOBAL.name()));
        districtsOfTheBrandsCity(ChooseCityActivityOld.class, new Intent().putExtra(
                ChooseCityActivityOld.SettingType.class.getName(), ChooseCityActivityOld.SettingType.GLOBAL.name()));
    }

    private void districtsOfTheBrandsCity(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, inJakartaWithTheBrandInBandung(intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = activity.findViewById(R.id.lvCity);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Coblong", ((TextView) row.findViewById(R.id.txtDistrictName)).getText().toString());
    }

    /** Indonesia's Jakarta and Bandung, in Jakarta, with the screen limited to Bandung, the brand's city. */
    private static Intent inJakartaWithTheBrandInBandung(Intent intent) {
        City jakarta = city("300", "Jakarta", "Menteng");
        City bandung = city("400", "Bandung", "Coblong");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Arrays.asList(jakarta, bandung));
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        return intent.putExtra("meta_city", true).putExtra("list_city_has_brand", new ArrayList<>(Collections.singletonList(bandung)));
    }

    /** Without meta_city, Done keeps the current city, though the detail list starts with a city that the country lacks. */
    @Test
    public void doneKeepsTheCurrentCityOfTheDetailList() {
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, jakartaAndBandungOfTheDetailList()).setup().get();

        activity.findViewById(R.id.txtDone).performClick();

        assertEquals("300", CommonGlobalData.getInstance().getCurrentCity().getId());
    }

    /** A city of the detail list found by a search and tapped is the one that Done picks. */
    @Test
    public void aCitySearchedAndTappedIsTheOneDonePicks() {
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, jakartaAndBandungOfTheDetailList()).setup().get();
        ((EditText) activity.findViewById(R.id.edtFilter)).setText("Bandung");

        tapTheFirstCityAndDone(activity);

        assertEquals("400", CommonGlobalData.getInstance().getCurrentCity().getId());
    }

    /** Limited to the cities that have a brand, the city tapped is the one that Done picks. */
    @Test
    public void aCityWithTheBrandTappedIsTheOneDonePicks() {
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, inJakartaWithTheBrandInBandung(new Intent().putExtra(
                ChooseCityActivity.SettingType.class.getName(), ChooseCityActivity.SettingType.GLOBAL.name()))).setup().get();

        tapTheFirstCityAndDone(activity);

        assertEquals("400", CommonGlobalData.getInstance().getCurrentCity().getId());
    }

    /** Indonesia with Jakarta (current) and Bandung, whose detail list starts with Bali, a city that it lacks; the screen's intent. */
    private static Intent jakartaAndBandungOfTheDetailList() {
        City jakarta = city("300", "Jakarta", "Menteng");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Arrays.asList(jakarta, city("400", "Bandung", "Coblong")));
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        GlobalData.mListCityDetail = Arrays.asList(detail("500", "Bali"), detail("300", "Jakarta"), detail("400", "Bandung"));
        return new Intent().putExtra(ChooseCityActivity.SettingType.class.getName(), ChooseCityActivity.SettingType.GLOBAL.name());
    }

    private static void tapTheFirstCityAndDone(Activity activity) {
        ExpandableListView list = activity.findViewById(R.id.lvCity);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        activity.findViewById(R.id.txtDone).performClick();
    }

    private static CityDetail detail(String id, String name) {
        CityDetail detail = new CityDetail();
        detail.setId(id);
        detail.setName(name);
        detail.setListDistrict(new ArrayList<>());
        return detail;
    }

    private static City city(String id, String name, String district) {
        City city = new City();
        city.setId(id);
        city.setName(name);
        city.setDistricts(new ArrayList<>(Collections.singletonList(new Property(id + "1", district))));
        return city;
    }

    private static Country country(String id, City city) {
        Country country = new Country();
        country.setId(id);
        country.setListCity(Collections.singletonList(city));
        return country;
    }
}
