/*
 * Parses a list of places offering a member card from a streamed XML response into Restaurant
 * objects, plus the paging counts on the root element. When an item element opens, onStartElement
 * creates a Restaurant together with a new MemberCard, attaches the card and flags the place as
 * having one. onAttribute and onEndElement then fill the place, its card, photo and rating from
 * attributes and element text, and the closing item tag appends the place to the list. Path
 * comparison ignores case, and each handler writes into objects the start handler must already
 * have created.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ECardListResponse extends CloudResponse {
	private int resultCount;
    /**
     * Starts as an empty string, so getNextItemId returns "" rather than null when the root
     * carries no nextitemid attribute.
     */
    private String nextItemId = "";
	private int totalCount;
	/**
	 * Created when /response opens; getListPlaceSupportMember returns null before that.
	 */
	private List<Restaurant> mListItem;
	private Restaurant mItem;
	private Photo mPhoto;
	private ImageResource mImageResource;
	private RatingModel mRating;
    private MemberCard memCard;

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public List<Restaurant> getListPlaceSupportMember() {
        return mListItem;
    }
	
	@Override
	public void onEndElement (String path, String name, String value) {
		super.onEndElement (path, name, value);
		
		if ("/response/item/photo/img".equalsIgnoreCase (path)) {
			mImageResource.setURL (value);
			mPhoto.add (mImageResource);
		} else if ("/response/item/name".equalsIgnoreCase (path)) {
			mItem.setName (value);
        } else if ("/response/item/address".equalsIgnoreCase (path)) {
			mItem.setAddress (value);
        } else if ("/response/item/discount".equalsIgnoreCase (path)) {
            // The discount can come from this element or from the card element's discount
            // attribute; whichever the parser delivers later overwrites the other.
            memCard.Discount = value;
        } else if ("/response/item/expiry".equalsIgnoreCase (path)) {
            memCard.ExpireDate = value;
		} else if ("/response/item/photo".equalsIgnoreCase (path)) {
			mItem.setPhoto (mPhoto);
		} else if ("/response/item/categories".equalsIgnoreCase (path)) {
			mItem.setCategories (value);
		} else if ("/response/item/ratings/avg".equalsIgnoreCase (path)) {
			// The average text is stored on the rating, which is attached to the place when the
			// ratings element closes.
			mRating.setAverageRating (value);
		} else if ("/response/item/ratings".equalsIgnoreCase (path)) {
			mItem.setRatingModel (mRating);
		} else if ("/response/item".equalsIgnoreCase (path)) {
			// Items are appended when they close, so the name, address, photo, rating, position
			// and card values nested inside them are already set.
			mListItem.add (mItem);
		}
        else if ("/response/item/pos/lat".equalsIgnoreCase (path)) {
            // Double.parseDouble throws NumberFormatException on non-numeric text, and that
            // exception propagates out of this callback.
            mItem.setLatitude (Double.parseDouble (value));
        }
        else if ("/response/item/pos/long".equalsIgnoreCase (path)) {
            mItem.setLongitude (Double.parseDouble (value));
        }
	}

	@Override
	public void onAttribute (String path, String name, String value) {
		super.onAttribute (path, name, value);
		if ("/response/item/@id".equalsIgnoreCase (path)) {
			mItem.setId (value);
		} else if ("/response/@resultcount".equalsIgnoreCase (path)) {
			// The root counts go through NumberParseUtils, while the per-item counts below use
			// Integer.parseInt directly.
			resultCount = NumberParseUtils.newInstance().parseInt(value);
        } else if ("/response/@nextitemid".equalsIgnoreCase (path)) {
            nextItemId = value;
		} else if ("/response/@totalcount".equalsIgnoreCase (path)) {
			totalCount = NumberParseUtils.newInstance().parseInt(value);
		} else if ("/response/item/likes/@totalcount".equalsIgnoreCase (path)) {
			mItem.setLikeCount (Integer.parseInt (value));
		} else if ("/response/item/reviews/@totalcount".equalsIgnoreCase (path)) {
			mItem.setReviewCount (Integer.parseInt (value));
		} else if ("/response/item/photos/@totalcount".equalsIgnoreCase (path)) {
			mItem.setPhotoCount (Integer.parseInt (value));
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase (path)) {
			mImageResource.setWidth (Float.parseFloat (value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase (path)) {
			mImageResource.setHeight (Float.parseFloat (value));
        }
        else if ("/response/item/card/@discount".equalsIgnoreCase (path)) {
            memCard.Discount = value;
        } else if ("/response/item/booking/@discount".equalsIgnoreCase (path)) {
            mItem.setBookingDiscount(value);
        }
	}

	@Override
	public void onStartElement (String path, String name) {
		super.onStartElement (path, name);
		if ("/response".equalsIgnoreCase (path)) {
			mListItem = new ArrayList<Restaurant> ();
		} else if ("/response/item".equalsIgnoreCase (path)) {
			mItem = new Restaurant ();
            // Every item gets a fresh card and is marked as having one, whether or not any card
            // data follows.
            memCard = new MemberCard();
            mItem.setMemberCard(memCard);
            mItem.setHasCard(true);
		} else if ("/response/item/photo".equalsIgnoreCase (path)) {
			mPhoto = new Photo ();
		} else if ("/response/item/photo/img".equalsIgnoreCase (path)) {
			mImageResource = new ImageResource ();
		} else if ("/response/item/ratings".equalsIgnoreCase (path))
			mRating = new RatingModel ();
	}
}
