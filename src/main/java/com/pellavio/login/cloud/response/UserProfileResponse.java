/*
 * Builds a LoginUser from a streamed XML profile response by reacting to parser callbacks keyed on
 * the full slash-separated path of each element or attribute. onStartElement creates holder
 * objects as elements open, onAttribute fills them from attribute values, and onEndElement stores
 * element text and attaches each finished holder to the user or to a list. The holders are shared
 * fields: photo and imgResource serve the profile photo, cover photo and level icon in turn, and
 * reviewCity serves all three city lists, so one such element must close before a sibling of
 * another kind opens. Every path is compared ignoring case, and the /response start must come
 * first because it creates the user that the other branches write into.
 */
package com.pellavio.login.cloud.response;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.Address;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PermissionRole;
import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.ReviewCity;
import com.pellavio.common.model.SocialLink;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Callback target for the profile response; callers read the result through getUser, which holds
 * only what the callbacks have delivered so far.
 */
public class UserProfileResponse extends CloudResponse {

    /**
     * Result object; null until the /response element opens, and replaced by a fresh LoginUser
     * each time that element opens.
     */
    private LoginUser loginUser;

    /**
     * Returns the same instance the callbacks write into, so callbacks that arrive later still
     * change the object a caller already holds.
     */
    public LoginUser getUser() {
        return loginUser;
    }

    /**
     * Photo under construction; reused for the profile photo, cover photo and level icon, each
     * started fresh at its own start tag and handed to the user at its own end tag.
     */
    private Photo photo;

    /**
     * Image variant inside whichever photo is open; its size comes from attributes and its URL
     * from the element text at close.
     */
    private ImageResource imgResource;

    /**
     * Cities gathered under reviewcities; created when the list opens and given to the user when
     * it closes.
     */
    private ArrayList<ReviewCity> listReviewCities;

    /**
     * City entry currently open in any of the three city lists; which list receives it depends on
     * which close path fires.
     */
    private ReviewCity reviewCity;

    /**
     * Cities gathered under checkincities, filled the same way as the review list.
     */
    private ArrayList<ReviewCity> listCheckInCities;

    /**
     * Cities gathered under uploadcities, filled the same way as the review list.
     */
    private ArrayList<ReviewCity> listUploadCities;

    /**
     * Every phone under phones, in document order; its first entry serves as the fallback main
     * number.
     */
    private ArrayList<Phone> phoneList;

    /**
     * Phone currently open; its type attribute decides at close whether it becomes the user's main
     * number.
     */
    private Phone phone;

    private Address address;

    /**
     * Addresses gathered under Addresses; each Item is appended when it closes.
     */
    private ArrayList<Address> addresses;

    /**
     * Role under construction for either the Permission element or a UserPermission/Role element;
     * the flag branches write into whichever one opened last.
     */
    private PermissionRole role;

    /**
     * Balance under construction; filled from the Amount attributes and the Unit text, then set on
     * the user when AccountBalance closes.
     */
    private AccountBalance accountBalance;

    /**
     * Social link under construction; its network and sync children close before the link itself,
     * so it is complete when handed over.
     */
    private SocialLink socialLink;

    /**
     * Opens a holder for each structured child so the attribute and end callbacks have an object
     * to fill. For the flag elements, the presence of the tag alone sets a boolean on the user or
     * role, whatever the element contains.
     */
    @Override
    public void onStartElement(String tagFullPath, String localName) {
        // The base class sees every start event before the profile-specific handling below.
        super.onStartElement(tagFullPath, localName);

        // Every branch here and in the other two callbacks writes into this user, so the root
        // element must open before any of them.
        if ("/response".equalsIgnoreCase(tagFullPath)) {
            loginUser = new LoginUser();
        } else if ("/response/user/photo".equalsIgnoreCase(tagFullPath)) {
            photo = new Photo();
        } else if ("/response/user/photo/img".equalsIgnoreCase(tagFullPath)) {
            imgResource = new ImageResource();
        } else if ("/response/user/CoverPhoto".equalsIgnoreCase(tagFullPath)) {
            photo = new Photo();
        } else if ("/response/user/CoverPhoto/img".equalsIgnoreCase(tagFullPath)) {
            imgResource = new ImageResource();
        } else if ("/response/user/link".equalsIgnoreCase(tagFullPath)) {
            socialLink = new SocialLink();
        } else if ("/response/user/Following".equalsIgnoreCase(tagFullPath)) {
            // Only the presence of the tag counts; the Following element's text is never read.
            loginUser.setFollowing(true);
        } else if ("/response/user/Block".equalsIgnoreCase(tagFullPath)) {
            loginUser.setBlock(true);
        } else if ("/response/user/levelicon".equalsIgnoreCase(tagFullPath)) {
            photo = new Photo();
        } else if ("/response/user/levelicon/img".equalsIgnoreCase(tagFullPath)) {
            imgResource = new ImageResource();
        } else if ("/response/user/reviewcities".equalsIgnoreCase(tagFullPath)) {
            // A new list for each reviewcities element, so a repeated element starts the list over
            // instead of appending to it.
            listReviewCities = new ArrayList<ReviewCity>();
        } else if ("/response/user/reviewcities/city".equalsIgnoreCase(tagFullPath)) {
            // The same reviewCity field is reset for each of the three city lists; the close
            // handler decides which list receives it.
            reviewCity = new ReviewCity();
        } else if ("/response/user/checkincities".equalsIgnoreCase(tagFullPath)) {
            listCheckInCities = new ArrayList<ReviewCity>();
        } else if ("/response/user/checkincities/city".equalsIgnoreCase(tagFullPath)) {
            reviewCity = new ReviewCity();
        } else if ("/response/user/uploadcities".equalsIgnoreCase(tagFullPath)) {
            listUploadCities = new ArrayList<ReviewCity>();
        } else if ("/response/user/uploadcities/city".equalsIgnoreCase(tagFullPath)) {
            reviewCity = new ReviewCity();
        } else if ("/response/user/phones".equalsIgnoreCase(tagFullPath)) {
            phoneList = new ArrayList<Phone>();
        } else if ("/response/user/phones/phone".equalsIgnoreCase(tagFullPath)) {
            phone = new Phone();
        } else if ("/response/user/Addresses".equalsIgnoreCase(tagFullPath)) {
            // A fresh list per Addresses element; the Item branch below fills it.
            addresses = new ArrayList<Address>();
        } else if ("/response/user/Addresses/Item".equalsIgnoreCase(tagFullPath)) {
            address = new Address();
        } else if ("/response/user/Permission".equalsIgnoreCase(tagFullPath)) {
            // The Permission element and the UserPermission/Role element both use the role field,
            // so each flag branch depends on the matching start having run first.
            role = new PermissionRole();
        } else if ("/response/user/Permission/VerifyMap".equalsIgnoreCase(tagFullPath)) {
            role.setHasVerifyMap(true);
        } else if ("/response/user/Permission/CloseMicrosite".equalsIgnoreCase(tagFullPath)) {
            role.setHasCloseMicrosite(true);
        } else if ("/response/user/Permission/UpdateMicrosite".equalsIgnoreCase(tagFullPath)) {
            role.setHasUpdateMicrosite(true);
        } else if ("/response/user/Permission/Sticker".equalsIgnoreCase(tagFullPath)) {
            role.setHasSticker(true);
        }  else if ("/response/user/UserPermission/Role".equalsIgnoreCase(tagFullPath)) {
            // Each Role element opens a new PermissionRole, so several roles under UserPermission
            // become separate objects.
            role = new PermissionRole();
        } else if ("/response/user/UserPermission/Role/VerifyMap".equalsIgnoreCase(tagFullPath)) {
            role.setHasVerifyMap(true);
        } else if ("/response/user/UserPermission/Role/CloseMicrosite".equalsIgnoreCase(tagFullPath)) {
            role.setHasCloseMicrosite(true);
        } else if ("/response/user/UserPermission/Role/UpdateMicrosite".equalsIgnoreCase(tagFullPath)) {
            role.setHasUpdateMicrosite(true);
        } else if ("/response/user/UserPermission/Role/Sticker".equalsIgnoreCase(tagFullPath)) {
            role.setHasSticker(true);
        } else if ("/response/user/AccountBalance".equalsIgnoreCase(tagFullPath)) {
            accountBalance = new AccountBalance();
        } else if ("/response/user/NoPwd".equalsIgnoreCase(tagFullPath)) {
            // Only the tag's presence marks the user as having no password; its content is
            // ignored.
            loginUser.setNoPwd(true);
        }

    }

    /**
     * Attribute paths end in a slash, an at sign and the attribute name. Each value is either
     * copied as text onto the open holder or parsed into a count or size first.
     */
    @Override
    public void onAttribute(String tagFullPath, String attributeName,
                            String attributeValue) {
        // The base class sees each attribute before the profile-specific handling.
        super.onAttribute(tagFullPath, attributeName, attributeValue);

        if ("/response/user/@id".equalsIgnoreCase(tagFullPath)) {
            loginUser.setId(attributeValue);
        } else if ("/response/user/@status".equalsIgnoreCase(tagFullPath)) {
            loginUser.setStatus(attributeValue);
        } else if ("/response/user/photo/@id".equalsIgnoreCase(tagFullPath)) {
            photo.setId(attributeValue);
        } else if ("/response/user/photo/img/@width"
                .equalsIgnoreCase(tagFullPath)) {
            // Profile photo sizes may use a comma as the decimal separator: a width of 1,5 becomes
            // 1.5 before parsing.
            imgResource.setWidth(NumberParseUtils.newInstance().parseFloat(attributeValue.replace(',', '.')));
        } else if ("/response/user/photo/img/@height"
                .equalsIgnoreCase(tagFullPath)) {
            imgResource.setHeight(NumberParseUtils.newInstance().parseFloat(attributeValue.replace(',', '.')));
        } else if ("/response/user/CoverPhoto/@id"
                .equalsIgnoreCase(tagFullPath)) {
            photo.setId(attributeValue);
        } else if ("/response/user/CoverPhoto/img/@width"
                .equalsIgnoreCase(tagFullPath)) {
            // Cover photo sizes go to the parser as they arrive, without the comma replacement
            // applied to the profile photo.
            imgResource.setWidth(NumberParseUtils.newInstance().parseFloat(attributeValue));
        } else if ("/response/user/CoverPhoto/img/@height"
                .equalsIgnoreCase(tagFullPath)) {
            imgResource.setHeight(NumberParseUtils.newInstance().parseFloat(attributeValue));
        } else if ("/response/user/username/@allowEdit"
                .equalsIgnoreCase(tagFullPath)) {
            // Only the value yes, in any case, enables editing; any other value gives false.
            loginUser.setAllowEditUserName("yes".equalsIgnoreCase(attributeValue));
        } else if ("/response/user/maritalstatus/@scope"
                .equalsIgnoreCase(tagFullPath)) {
            // Scope attributes of the personal fields are stored as plain text, with no check
            // against a fixed set of values.
            loginUser.setScopeStatus(attributeValue);
        } else if ("/response/user/birthday/@scope"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setScopeBirthday(attributeValue);
        } else if ("/response/user/gender/@scope"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setScopeGender(attributeValue);
        } else if ("/response/user/description/@scope"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setScopeIntro(attributeValue);
        } else if ("/response/user/reviews/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            // Totals go through NumberParseUtils; because paths compare ignoring case, totalCount
            // and totalcount match alike.
            loginUser.setReviewCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/draftReviews/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setDraftReviewCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/photos/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setPhotoCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/resLikes/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setResLikeCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/resCheckins/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setResCheckinCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/coupons/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setCouponCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/followers/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setFollowerCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/following/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setFollowingCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/Followers/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setFollowerCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/reviewLikes/@totalCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setReviewLikeCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/lists/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setListCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/photoCollection/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setPhotoCollectionCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/resWanted/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setListWantedCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/suggestPlaces/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setSuggestPlaceCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/friends/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setFriendCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/levelicon/@id"
                .equalsIgnoreCase(tagFullPath)) {
            photo.setId(attributeValue);
        } else if ("/response/user/levelicon/img/@Width"
                .equalsIgnoreCase(tagFullPath)) {
            // Level icon sizes use Float.parseFloat directly, which throws NumberFormatException
            // on text it cannot read, such as a comma decimal.
            imgResource.setWidth(Float.parseFloat(attributeValue));
        } else if ("/response/user/levelicon/img/@Height"
                .equalsIgnoreCase(tagFullPath)) {
            imgResource.setHeight(Float.parseFloat(attributeValue));

        } else if ("/response/user/reviewcities/city/@id".equalsIgnoreCase(tagFullPath)) {
            // Id and name go onto whichever city is open, since the three city lists share this
            // one field.
            reviewCity.setCityId(attributeValue);

        } else if ("/response/user/reviewcities/city/@name".equalsIgnoreCase(tagFullPath)) {
            reviewCity.setCityName(attributeValue);

        } else if ("/response/user/checkincities/city/@id".equalsIgnoreCase(tagFullPath)) {
            reviewCity.setCityId(attributeValue);

        } else if ("/response/user/checkincities/city/@name".equalsIgnoreCase(tagFullPath)) {
            reviewCity.setCityName(attributeValue);


        } else if ("/response/user/uploadcities/city/@id".equalsIgnoreCase(tagFullPath)) {
            reviewCity.setCityId(attributeValue);

        } else if ("/response/user/uploadcities/city/@name".equalsIgnoreCase(tagFullPath)) {
            reviewCity.setCityName(attributeValue);
        } else if ("/response/user/phones/phone/@id".equalsIgnoreCase(tagFullPath)) {
            phone.setId(attributeValue);
        } else if ("/response/user/phones/phone/@status".equalsIgnoreCase(tagFullPath)) {
            // A status of verified, in any case, marks the phone verified; any other status leaves
            // it unverified.
            phone.setVerify("verified".equalsIgnoreCase(attributeValue));
        } else if ("/response/user/phones/phone/@type".equalsIgnoreCase(tagFullPath)) {
            // The type is stored before the phone closes, which lets the end handler recognise the
            // primary number.
            phone.setType(attributeValue);
        } else if ("/response/user/Addresses/Item/@Id".equalsIgnoreCase(tagFullPath)) {
            address.setId(attributeValue);
        } else if ("/response/user/draftreviews/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setDraftReviewCount(Integer.parseInt(attributeValue));
        } else if ("/response/user/resoffline/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setResOfflineCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/resoffline/@listid"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setListId(attributeValue);
        } else if ("/response/user/promotions/@totalcount"
                .equalsIgnoreCase(tagFullPath)) {
            // Parsed with Integer.parseInt, so empty or non-numeric text throws
            // NumberFormatException.
            loginUser.setPromotionCount(Integer.parseInt(attributeValue));
        } else if ("/response/user/Permission/@role"
                .equalsIgnoreCase(tagFullPath)) {
            // The role name comes from an attribute on Permission or Role, after the start handler
            // has created the role.
            role.setRoleName(attributeValue);
        } else if ("/response/user/UserPermission/Role/@name"
                .equalsIgnoreCase(tagFullPath)) {
            role.setRoleName(attributeValue);
        } else if ("/response/user/accountbalance/amount/@value"
                .equalsIgnoreCase(tagFullPath)) {
            // The amount is taken as an integer value together with its preformatted display text.
            // The attribute branches spell accountbalance in lower case, which matches because
            // every comparison ignores case.
            accountBalance.setAmountValue(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if ("/response/user/accountbalance/amount/@display"
                .equalsIgnoreCase(tagFullPath)) {
            accountBalance.setAmountDisplay(attributeValue);
        }
    }

    /**
     * Receives the element's accumulated text in buffer. Closing a container hands its finished
     * holder to the user, and closing a leaf stores its text. Because children close before their
     * parent, an image is added to its photo before that photo is set on the user.
     */
    @Override
    public void onEndElement(String tagFullPath, String localName,
                             String buffer) {
        // The base class sees each end event before the profile-specific handling below.
        super.onEndElement(tagFullPath, localName, buffer);

        if ("/response/user/url".equalsIgnoreCase(tagFullPath)) {
            loginUser.setUrl(buffer);
        } else if ("/response/user/photo".equalsIgnoreCase(tagFullPath)) {
            // Sets the photo object itself, which already holds every img added as its children
            // closed.
            loginUser.setPhoto(photo);
        } else if ("/response/user/photo/img".equalsIgnoreCase(tagFullPath)) {
            // The element text is the image URL; the image joins the photo only at close, so its
            // size attributes are already set.
            imgResource.setURL(buffer);
            photo.add(imgResource);
        } else if ("/response/user/CoverPhoto"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setCoverPhoto(photo);
        } else if ("/response/user/CoverPhoto/img"
                .equalsIgnoreCase(tagFullPath)) {
            imgResource.setURL(buffer);
            photo.add(imgResource);
        } else if ("/response/user/name".equalsIgnoreCase(tagFullPath)) {
            loginUser.setDisplayName(buffer);
        } else if ("/response/user/username".equalsIgnoreCase(tagFullPath)) {
            loginUser.setUserName(buffer);
        } else if ("/response/user/firstName".equalsIgnoreCase(tagFullPath)) {
            loginUser.setFirstName(buffer);
        } else if ("/response/user/lastName".equalsIgnoreCase(tagFullPath)) {
            loginUser.setLastName(buffer);
        } else if ("/response/user/joinDate".equalsIgnoreCase(tagFullPath)) {
            loginUser.setJoinDate(buffer);
        } else if ("/response/user/maritalStatus"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setMaritalStatus(buffer);
        } else if ("/response/user/birthday".equalsIgnoreCase(tagFullPath)) {
            loginUser.setBirthDay(buffer);
        } else if ("/response/user/gender".equalsIgnoreCase(tagFullPath)) {
            loginUser.setGender(buffer);
        } else if ("/response/user/description".equalsIgnoreCase(tagFullPath)) {
            loginUser.setIntro(buffer);
        } else if ("/response/user/points".equalsIgnoreCase(tagFullPath)) {
            // Points are stored as raw text, unlike the counts parsed to integers elsewhere.
            loginUser.setPointCount(buffer);
        } else if ("/response/user/Relationship".equalsIgnoreCase(tagFullPath)) {
            // Integer.parseInt is used directly, so empty or non-numeric text throws
            // NumberFormatException.
            loginUser.setRelationShip(Integer.parseInt(buffer));
        } else if ("/response/user/ReceivePush".equalsIgnoreCase(tagFullPath)) {
            // Push is on only when the text is yes, in any case.
            loginUser.setReceivePush("yes"
                    .equalsIgnoreCase(buffer));
        } else if ("/response/user/card/type".equalsIgnoreCase(tagFullPath)) {
            loginUser.setCardType(buffer);
        } else if ("/response/user/FollowingCount"
                .equalsIgnoreCase(tagFullPath)) {
            // Counts can also come from element text here, besides the totalCount attributes
            // handled in onAttribute.
            loginUser.setFollowingCount(NumberParseUtils.newInstance().parseInt(buffer));
        } else if ("/response/user/FollowerCount"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setFollowerCount(NumberParseUtils.newInstance().parseInt(buffer));
        } else if ("/response/user/views".equalsIgnoreCase(tagFullPath)) {
            loginUser.setViewCount(NumberParseUtils.newInstance().parseInt(buffer));
        } else if ("/response/user/badges".equalsIgnoreCase(tagFullPath)) {
            loginUser.setBadges(buffer);
        } else if ("/response/user/level".equalsIgnoreCase(tagFullPath)) {
            loginUser.setLevel(buffer);
        } else if ("/response/user/rank".equalsIgnoreCase(tagFullPath)) {
            loginUser.setRank(buffer);

        } else if ("/response/user/reviewcities/city".equalsIgnoreCase(tagFullPath)) {
            // The city element's text is its count: a city whose text is 12 gets a total of 12
            // before it is appended to the list.
            reviewCity.setTotalReview(NumberParseUtils.newInstance().parseInt(buffer));

            listReviewCities.add(reviewCity);

        } else if ("/response/user/reviewcities".equalsIgnoreCase(tagFullPath)) {
            // The list is handed over when its container closes, after every city in it has been
            // appended.
            loginUser.setReviewCity(listReviewCities);

        } else if ("/response/user/checkincities/city".equalsIgnoreCase(tagFullPath)) {
            // Check-in cities reuse the review count field for their element text.
            reviewCity.setTotalReview(NumberParseUtils.newInstance().parseInt(buffer));

            listCheckInCities.add(reviewCity);

        } else if ("/response/user/checkincities".equalsIgnoreCase(tagFullPath)) {
            loginUser.setListCheckinCities(listCheckInCities);

        } else if ("/response/user/uploadcities/city".equalsIgnoreCase(tagFullPath)) {
            // Upload cities reuse the review count field the same way.
            reviewCity.setTotalReview(NumberParseUtils.newInstance().parseInt(buffer));
            listUploadCities.add(reviewCity);

        } else if ("/response/user/uploadcities".equalsIgnoreCase(tagFullPath)) {
            loginUser.setUploadCities(listUploadCities);

        } else if ("/response/user/link/network".equalsIgnoreCase(tagFullPath)) {
            socialLink.setNetworkName(buffer);
        } else if ("/response/user/link/sync".equalsIgnoreCase(tagFullPath)) {
            // The sync text is trimmed, so a value padded with spaces around on still counts; any
            // other text means off.
            socialLink.setSyndicationSetting("on".equalsIgnoreCase(buffer.trim()));
        } else if ("/response/user/link".equalsIgnoreCase(tagFullPath)) {
            // Network and sync have closed by now, so the link passed to the user is complete.
            loginUser.setSocialLink(socialLink);
        } else if ("/response/user/email".equalsIgnoreCase(tagFullPath)) {
            loginUser.setEmail(buffer);
        } else if ("/response/user/phones/phone".equalsIgnoreCase(tagFullPath)) {
            // The element text is the number. A phone whose type is primary, in any case, also
            // becomes the user's main number and sets the user's verified flag.
            phone.setPhoneNumber(buffer);
            phoneList.add(phone);
            if ("primary".equalsIgnoreCase(phone.getType())) {
                loginUser.setPhone(phone.getPhoneNumber());
                loginUser.setPhoneVerified(phone.isVerify());
            }

        } else if ("/response/user/phones".equalsIgnoreCase(tagFullPath)) {
            // The whole list is kept on the user, primary or not.
            loginUser.setPhones(phoneList);


            // With no main number set yet, the first listed phone is used: entries typed home and
            // then work, with no primary, make the home number the main one. An empty list changes
            // nothing.
            if (TextUtils.isEmpty(loginUser.getPhone()) && !phoneList.isEmpty()) {
                loginUser.setPhone(phoneList.get(0).getPhoneNumber());
            }

        } else if ("/response/user/phone".equalsIgnoreCase(tagFullPath))
            loginUser.setPhone(buffer);


        else if ("/response/user/Addresses".equalsIgnoreCase(tagFullPath)) {
            // Items were appended as each one closed, so the list is complete when Addresses
            // closes.
            loginUser.setAddresses(addresses);
        } else if ("/response/user/Addresses/Item"
                .equalsIgnoreCase(tagFullPath)) {
            // Added at the Item's close, after its position, address, contact and other children
            // have filled it.
            addresses.add(address);
        } else if ("/response/user/Addresses/Item/pos/lat"
                .equalsIgnoreCase(tagFullPath)) {
            // Coordinates stay as text and are not parsed to numbers here.
            address.setStrLat(buffer);
        } else if ("/response/user/Addresses/Item/pos/long"
                .equalsIgnoreCase(tagFullPath)) {
            address.setStrLong(buffer);
        } else if ("/response/user/Addresses/Item/Address"
                .equalsIgnoreCase(tagFullPath)) {
            address.setAddress(buffer);
        } else if ("/response/user/Addresses/Item/Phone"
                .equalsIgnoreCase(tagFullPath)) {
            address.setPhone(buffer);
        } else if ("/response/user/Addresses/Item/Email"
                .equalsIgnoreCase(tagFullPath)) {
            address.setEmail(buffer);
        } else if ("/response/user/Addresses/Item/ContactName"
                .equalsIgnoreCase(tagFullPath)) {
            address.setContactName(buffer);
        } else if ("/response/user/Addresses/Item/City"
                .equalsIgnoreCase(tagFullPath)) {
            address.setCity(buffer);
        } else if ("/response/user/Addresses/Item/District"
                .equalsIgnoreCase(tagFullPath)) {
            address.setDistrict(buffer);
        } else if ("/response/user/Permission".equalsIgnoreCase(tagFullPath)) {
            if (role != null) {
                // Both permission forms reach addPermissionRole at their close, by which time
                // every flag and the role name have been applied.
                loginUser.addPermissionRole(role);
            }
        } else if ("/response/user/UserPermission/Role".equalsIgnoreCase(tagFullPath)) {
            if (role != null) {
                loginUser.addPermissionRole(role);
            }
        } else if ("/response/user/AccountBalance/Amount"
                .equalsIgnoreCase(tagFullPath)) {
            // The amount is read from the element's attributes.

        } else if ("/response/user/AccountBalance/Unit"
                .equalsIgnoreCase(tagFullPath)) {
            // The unit is element text; the amount was already set from the Amount attributes.
            accountBalance.setUnit(buffer);
        } else if ("/response/user/AccountBalance"
                .equalsIgnoreCase(tagFullPath)) {
            // Handed to the user only after Amount and Unit have closed inside it.
            loginUser.setAccountBalance(accountBalance);
        } else if ("/response/user/FDCConvert".equalsIgnoreCase(tagFullPath)) {
            loginUser.setStrFDCConvert(buffer);
        } else if ("/response/user/levelicon".equalsIgnoreCase(tagFullPath)) {
            // The level icon is the photo opened by the levelicon start, holding every image added
            // when its img children closed.
            loginUser.setLevelIcon(photo);
        } else if ("/response/user/levelicon/img"
                .equalsIgnoreCase(tagFullPath)) {
            // Same pattern as the other photos: the URL is the element text, and the image joins
            // the open photo at close.
            imgResource.setURL(buffer);
            photo.add(imgResource);
        } else if ("/response/user/UserCode"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setUserCode(buffer);
        } else if ("/response/user/ReferCode"
                .equalsIgnoreCase(tagFullPath)) {
            loginUser.setReferCode(buffer);
        } else if ("/response/action".equalsIgnoreCase(tagFullPath)) {
            // action and authorizedToken sit directly under response rather than under user, yet
            // they are stored on the user as well.
            loginUser.setAction(buffer);
        } else if ("/response/authorizedToken".equalsIgnoreCase(tagFullPath)) {
            loginUser.setAuthorizedToken(buffer);
        } else if ("/response/user/DisplayContact".equalsIgnoreCase(tagFullPath)) {
            loginUser.setDisplayContact(buffer);
        } else if ("/response/user/workedu/studyat".equalsIgnoreCase(tagFullPath)) {
            // Work and education entries are stored as plain text, one field per child element.
            loginUser.setWordEdu_studyAt(buffer);
        } else if ("/response/user/workedu/Career".equalsIgnoreCase(tagFullPath)) {
            loginUser.setWordEdu_career(buffer);
        } else if ("/response/user/workedu/Company".equalsIgnoreCase(tagFullPath)) {
            loginUser.setWordEdu_company(buffer);
        } else if ("/response/user/Hobby/Film".equalsIgnoreCase(tagFullPath)) {
            // Each hobby child is stored as its raw element text.
            loginUser.setHobby_Firm(buffer);
        } else if ("/response/user/Hobby/Sport".equalsIgnoreCase(tagFullPath)) {
            loginUser.setHobby_Sport(buffer);
        } else if ("/response/user/Hobby/Music".equalsIgnoreCase(tagFullPath)) {
            loginUser.setHobby_Music(buffer);
        } else if ("/response/user/Hobby/Comics".equalsIgnoreCase(tagFullPath)) {
            loginUser.setHobby_Comics(buffer);
        }
    }

}
