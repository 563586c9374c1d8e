/*
 * Holds the table-booking metadata lists (cuisines, sort types, categories, booking cancel
 * options) for a metadata service whose name, SERVICENAME, the constructor passes to
 * ExtendMetaService. The accessors store and return plain list references, so callers share
 * whatever list object they pass in. A static helper joins selected category ids into one
 * comma-separated string, and a private builder assembles a fixed set of sort options labelled
 * from the main activity's string resources.
 */
package com.pellavio.tablenow.metadata;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.ExtendMetaService;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.R;

import java.util.ArrayList;

public class MetaTableNow extends ExtendMetaService {
    private ArrayList<Cuisin> cuisines;
    private ArrayList<Property> sortTypes;
    private ArrayList<Property> categories;
    private ArrayList<Property> bookingCancelOptions;

    /**
     * SERVICENAME is a static field, so it is already set when this constructor runs even though
     * it is declared further down.
     */
    public MetaTableNow() {
        super(SERVICENAME);
    }

    public ArrayList<Cuisin> getCuisines() {
        return cuisines;
    }

    public void setCuisines(ArrayList<Cuisin> cuisines) {
        this.cuisines = cuisines;
    }

    public ArrayList<Property> getSortTypes() {
        return sortTypes;
    }

    public void setSortTypes(ArrayList<Property> sortTypes) {
        this.sortTypes = sortTypes;
    }

    public ArrayList<Property> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Property> categories) {
        this.categories = categories;
    }

    public ArrayList<Property> getBookingCancelOptions() {
        return bookingCancelOptions;
    }

    public void setBookingCancelOptions(ArrayList<Property> bookingCancelOptions) {
        this.bookingCancelOptions = bookingCancelOptions;
    }

    /**
     * Returns null for a null list and "" for an empty one; otherwise appends each id except "-1",
     * adding ", " after any entry that is not last. Example: ids "3", "-1", "7" give "3, ", then a
     * skip, then "7", so "3, 7".
     */
    public static String getIdsCategoriesSelected(ArrayList<Property> categories) {
        String idsCategoriesSelected = null;
        if (categories != null) {
            idsCategoriesSelected = "";
            for (int i = 0; i < categories.size(); i++) {
                Property category = categories.get(i);
                if(!category.getId().equals("-1"))
                idsCategoriesSelected += category.getId() + (i < categories.size() - 1 ? ", " : "");
            }
        }
        return idsCategoriesSelected;
    }

    public static class Cuisin extends Property {
        private String order; // is not used

        public void setOrder(String order) {
            this.order = order;
        }
    }

    public static String SERVICENAME = "tablenow_meta";

    /**
     * Builds five sort options with ids 1, 2, 3, 5 and 6, and puts top orders before featured, so
     * list position does not follow id. Every label is looked up before the first add, so a
     * failing lookup is printed and an empty list is returned.
     */
    private ArrayList<Property> getDefaultSortTypes() {
        ArrayList<Property> sortTypeDeliveries = new ArrayList<>();
        try {
            Property featured = new Property("1", ApplicationConfigs.getInstance().getMainActivity().getString(R.string.TEXT_FEATURED));
            featured.setCode("featured");
            Property topOrder = new Property("2", ApplicationConfigs.getInstance().getMainActivity().getString(R.string.txt_top_order));
            topOrder.setCode("toporders");
            Property nearMe = new Property("3", ApplicationConfigs.getInstance().getMainActivity().getString(R.string.TITLE_MEMBER_SORT_NEAREST));
            nearMe.setCode("nearme");
            Property noServiceCharge =
                    new Property("5", ApplicationConfigs.getInstance().getMainActivity().getString(R.string.txt_no_service_charge));
            noServiceCharge.setCode("noservicecharge");
            Property opening = new Property("6", ApplicationConfigs.getInstance().getMainActivity().getString(R.string.txt_opening));
            opening.setCode("opening");
            sortTypeDeliveries.add(topOrder);
            sortTypeDeliveries.add(featured);
            sortTypeDeliveries.add(nearMe);
            sortTypeDeliveries.add(noServiceCharge);
            sortTypeDeliveries.add(opening);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sortTypeDeliveries;
    }
}
