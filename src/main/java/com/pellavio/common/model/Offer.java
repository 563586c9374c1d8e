/*
 * Offer model holding a title, description, condition, type, time window, photo, current and
 * original prices, restaurants and weekdays. The inner WeekDay class turns a stored day number
 * into a localized day name from the app's string resources, using a Context the caller passes in.
 */
package com.pellavio.common.model;

import android.content.Context;

import java.util.List;

public class Offer {

    private String condition;

    private String id;

    private List<Restaurant> listRestaurantName;

    private List<WeekDay> listWeekday;

    /**
     * Read back through getOldPrice and written by setOriginPrice.
     */
    private float originPrice;

    private Photo photo;

    /**
     * Read back through getNewPrice and written by setPrice.
     */
    private float price;

    private String shortDescription;

    /**
     * Kept as raw strings; nothing here parses or compares the times.
     */
    private String timeFrom;

    private String timeTo;

    private String title;

    private String type;

    public String getCondition ()
    {
        return condition;
    }

    public String getId ()
    {
        return id;
    }

    public List<Restaurant> getListRestaurantName() {
		return listRestaurantName;
	}

	public List<WeekDay> getListWeekday() {
		return listWeekday;
	}

	public float getNewPrice ()
    {
        return price;
    }

    public float getOldPrice ()
    {
        return originPrice;
    }

    public Photo getPhoto ()
    {
        return photo;
    }

    public String getShortDescription ()
    {
        return shortDescription;
    }

    public String getTimeFrom ()
    {
        return timeFrom;
    }

    public String getTimeTo ()
    {
        return timeTo;
    }

    public String getTitle ()
    {
        return title;
    }

    public String getType ()
    {
        return type;
    }

    public void setCondition (String condition)
    {
        this.condition = condition;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public void setListRestaurantName(List<Restaurant> listRestaurantName) {
		this.listRestaurantName = listRestaurantName;
	}

	public void setListWeekday(List<WeekDay> listWeekday) {
		this.listWeekday = listWeekday;
	}

    public void setOriginPrice(float originalprice)
    {
        this.originPrice = originalprice;
    }

    public void setPhoto (Photo photo)
    {
        this.photo = photo;
    }

	public void setPrice(float price) {
		this.price = price;
	}

    public void setShortDescription (String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    public void setTimeFrom (String timeFrom)
    {
        this.timeFrom = timeFrom;
    }

    public void setTimeTo (String timeTo)
    {
        this.timeTo = timeTo;
    }
    public void setTitle (String title)
    {
        this.title = title;
    }

    public void setType (String type)
    {
        this.type = type;
    }
    
    /**
     * An inner, non-static class, so each WeekDay instance is tied to an enclosing Offer.
     */
    public class WeekDay
    {
        /**
         * Stored as given; getDayByText does not use from or to.
         */
        private String from;

        /**
         * Day number as text; getDayByText expects it to parse as an int, from 1 for Monday to 7
         * for Sunday.
         */
        private String number;

        private String to;

        /**
         * A null number gives null. Otherwise the text is parsed, so a non-numeric value throws
         * NumberFormatException, and "3" resolves to the TEXT_WEDNESDAY string.
         */
        public String getDayByText(Context mContext){
        	String day = null;
        	if(number == null){
        		return null;
        	}
        	int dayNo = Integer.parseInt(number);
        	// Starts as empty, so numbers outside 1 to 7, such as 0 or 8, return an empty string
        	// instead of null.
        	day="";
        	switch (dayNo) {
				case 1:
					// Each case fetches the text through the Context's Resources, so the result
					// follows the device's current locale.
					day = mContext.getResources().getString(R.string.TEXT_MONDAY);
					break;
				case 2:
					day = mContext.getResources().getString(R.string.TEXT_TUESDAY);
					break;
				case 3:
					day = mContext.getResources().getString(R.string.TEXT_WEDNESDAY);
					break;
				case 4:
					day = mContext.getResources().getString(R.string.TEXT_THURSDAY);
					break;
				case 5:
					day = mContext.getResources().getString(R.string.TEXT_FRIDAY);
					break;
				case 6:
					day = mContext.getResources().getString(R.string.TEXT_SATTURDAY);
					break;
				case 7:
					day = mContext.getResources().getString(R.string.TEXT_SUNDAY);
					break;
			}
        	return day;
        }
        public String getFrom ()
        {
            return from;
        }

        public String getNumber ()
        {
            return number;
        }

        public String getTo ()
        {
            return to;
        }

        public void setFrom (String from)
        {
            this.from = from;
        }

        public void setNumber (String number)
        {
            this.number = number;
        }

        public void setTo (String to)
        {
            this.to = to;
        }

    }
}
