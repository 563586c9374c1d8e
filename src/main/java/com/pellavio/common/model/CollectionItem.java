/*
 * A list view model (a BaseRvViewModel) for one collection. It carries the collection's id, name,
 * descriptions, type, owner, photo, counters, user flags and the restaurants grouped by city. The
 * constructor marks every instance as a normal row. isCollectionSystem and isPublic compare string
 * fields against fixed values. getDefaultResPhoto walks the nested restaurant groups to pick the
 * first restaurant that has a large image.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class CollectionItem extends BaseRvViewModel {

    /**
     * The possible values of type; isPublic tests only against TYPE_PUBLIC.
     */
    public static final String TYPE_PUBLIC = "public";
    public static final String TYPE_PRIVATE = "private";

    private String id;
    private String name;
    private String description;
    private String createDate;
    private String type;
    private int totalChildItem;
    private User user;
    private Photo photo;
    private int likeCount;
    private int subscribeCount;
    /**
     * The like, subscribe, include and ad flags all start false; viewHeader also defaults to
     * false.
     */
    private boolean userLike = false;
    private boolean subscribed = false;
    private boolean isInclude = false;
    private boolean Ads = false;
    private boolean viewHeader;
    private String url;
    private int mTotalView;
    private int mUserSaved;
    private String mCategory;
    private String htmlDescription;
    private String storage;

    /**
     * Null until setRestaurantInCities is called, and getDefaultResPhoto handles that case.
     */
    private ArrayList<RestaurantInCity> mRestaurantInCities;

    /**
     * Sets the inherited view type so a list adapter treats this item as a normal row unless a
     * caller changes it later.
     */
    public CollectionItem() {
        this.setViewType(RvViewHolderType.TYPE_NORMAL);
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public boolean isInclude() {
        return isInclude;
    }

    /**
     * Reads the same flag as isInclude, which is written by setInclude.
     */
    public boolean hasInclude() {
        return isInclude;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Photo getPhoto() {
        return photo;
    }

    public int getTotalChildItem() {
        return totalChildItem;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setTotalChildItem(int totalChildItem) {
        this.totalChildItem = totalChildItem;
    }

    /**
     * An overload for counts that arrive as text. The string is converted by NumberParseUtils
     * before it is stored, so the outcome for malformed or null text is whatever that utility
     * returns.
     */
    public void setTotalChildItem(String totalRestaurant) {
        this.totalChildItem = NumberParseUtils.newInstance().parseInt(totalRestaurant);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean isSubscribed) {
        this.subscribed = isSubscribed;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Declared after its accessors, but its position has no effect; like the other ints it starts
     * at zero.
     */
    private int commentCount;

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setInclude(boolean isCheck) {
        this.isInclude = isCheck;
    }


    /**
     * The name of the constant system supplies the category string that isCollectionSystem
     * matches.
     */
    enum Category {
        system
    }

    public int getTotalView() {
        return mTotalView;
    }

    public void setTotalView(int total) {
        this.mTotalView = total;
    }

    public int getUserSaved() {
        return mUserSaved;
    }

    public void setUserSaved(int mUserSaved) {
        this.mUserSaved = mUserSaved;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public ArrayList<RestaurantInCity> getRestaurantInCities() {
        return mRestaurantInCities;
    }

    public void setRestaurantInCities(ArrayList<RestaurantInCity> mRestaurantInCities) {
        this.mRestaurantInCities = mRestaurantInCities;
    }

    /**
     * True only when mCategory equals "system" exactly, with matching case, so "System" gives
     * false. A null or empty category also gives false.
     */
    public boolean isCollectionSystem(){
        return !TextUtils.isEmpty(mCategory) && Category.system.name().equals(mCategory);
    }

    /**
     * Matches "public" exactly, with matching case. A null, empty or any other value, including
     * "private", counts as not public.
     */
    public boolean isPublic(){
        return !TextUtils.isEmpty(type) && type.equals(TYPE_PUBLIC);
    }

    public void setAds(boolean Ads) {
        this.Ads = Ads;
    }

    public boolean isAds() {
        return Ads;
    }

    public void setUrl(String str){
        url = str;
    }

    public String getUrl(){
        return this.url;
    }

    public boolean isViewHeader(){
        return viewHeader;
    }

    public void setViewHeader(boolean value){
        this.viewHeader = value;
    }

    public void setHtmlDescription(String text) {
        this.htmlDescription = text;
    }

    public String getHtmlDescription() {
        return this.htmlDescription;
    }

    // Returns the first restaurant that has a large photo, or null if none does.
    public Restaurant getDefaultResPhoto(){
        // getRestaurantInCities returns the plain field, so a collection whose groups were never
        // set has no default photo.
        if(getRestaurantInCities() == null){
            return null;
        }
        // Groups are scanned in list order, and the restaurants inside each group in order. The
        // loop skips null groups, groups ValidUtil reports as empty, null restaurants, and
        // restaurants whose photo or large image is null or empty. Example: if group A's
        // restaurants have no photos and group B's second restaurant has a large image, that
        // restaurant is returned.
        for(RestaurantInCity restaurantInCity: getRestaurantInCities()){
            if(restaurantInCity != null && !ValidUtil.isListEmpty(restaurantInCity.getRestaurants())){
                for(Restaurant  restaurant: restaurantInCity.getRestaurants()){
                    if(restaurant != null && restaurant.getPhoto()!= null && !TextUtils.isEmpty(restaurant.getPhoto().getLargeImage())){
                        return restaurant;
                    }
                }
            }
        }
        return null;
    }
}
