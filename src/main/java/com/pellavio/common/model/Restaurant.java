package com.pellavio.common.model;

import android.location.Location;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.utils.CurrencyUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.ui.functions.posbooking.model.Eatin;
import com.pellavio.ui.functions.posbooking.model.TakeAway;
import com.pellavio.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A place (restaurant, cafe, ...) as the lists and screens show it: where it is, what it offers,
 * what users think of it, and its services.
 */
public class Restaurant extends BaseRvViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private Photo photo;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String adword;
    private int likeCount;
    private int photoCount;
    private String bookingDiscount;
    private String bookingDiscountValue;
    private String openingColor;
    private int totalVideo;
    private int status;
    private String resTypeId;
    private String categories;
    private RatingModel ratingModel;
    private boolean offer;
    private boolean hasCard;
    private MemberCard memberCard;
    private boolean ads;
    private ArrayList<BankCard> bankCards;
    private Delivery delivery;
    private boolean userLike;
    private String openingText;
    private String redirectId;
    private String albumId;
    private int albumCount;
    private String openingCode;
    private int checkinCount;
    private String totalBranch;
    private String branchId;
    private String exelReviewCount;
    private String exelReviewLevel;
    private String goodReviewCount;
    private String goodReviewLevel;
    private String avgReviewCount;
    private String avgReviewLevel;
    private String badReviewCount;
    private String badReviewLevel;
    private String myReviewCount;
    private String myCheckInCount;
    private int listCountForAllUser;
    private int friendReviewCount;
    private Photo prophoto;
    private ArrayList<Photo> listPhoto;
    private List<Album> albums;
    private String restaurantUrl;
    private String trimAddress;
    private boolean wifiHidden;
    private String cusine;
    private ArrayList<RestaurantSpecialAttr> specialAttrs;
    private String categoryids;
    private String target;
    private String webSite;
    private String minPrice;
    private String maxPrice;
    private ArrayList<TimeRange> openHours;
    private ArrayList<TimeRange> serviceHours;
    private List<Action> likedActions;
    private CheckInModel checkinActions;
    private boolean hasMenu;
    private boolean hasBranch;
    private String article;
    private String shortDesc;
    private List<Offer> listOffer;
    private List<PromotionItem> listPromotion;
    private List<Dish> recommendedDish;
    private List<String> friendReviewNames;
    private boolean savedWantedLists;
    private String note;
    private Network network;
    private Stamp stamp;
    private City city;
    private String statusGuestFoody;
    private boolean redirectDelivery;
    private String noteType;
    private District district;
    private String facilities;
    private String purpose;
    private ArrayList<ResInfoFieldItem> listResInfoItems;
    private String capacity;
    private boolean hasMenuPhoto;
    private StickerBlock stickerBlock;
    private HashMap<String,PermissionRole> permissionRoles;
    private TableNowAlert tableNowAlert;
    private String resMapUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAdword(String adword) {
        this.adword = adword;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public String getBookingDiscount() {
        return bookingDiscount;
    }

    public void setBookingDiscount(String bookingDiscount) {
        this.bookingDiscount = bookingDiscount;
    }

    public void setBookingDiscountValue(String bookingDiscountValue) {
        this.bookingDiscountValue = bookingDiscountValue;
    }

    public String getOpeningColor() {
        return openingColor;
    }

    public void setOpeningColor(String openingColor) {
        this.openingColor = openingColor;
    }

    public int getTotalVideo() {
        return totalVideo;
    }

    public void setTotalVideo(int totalVideo) {
        this.totalVideo = totalVideo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public RatingModel getRatingModel() {
        return ratingModel;
    }

    public void setRatingModel(RatingModel ratingModel) {
        this.ratingModel = ratingModel;
    }

    public void setOffer(boolean offer) {
        this.offer = offer;
    }

    public void setHasCard(boolean hasCard) {
        this.hasCard = hasCard;
    }

    public MemberCard getMemberCard() {
        return memberCard;
    }

    public void setMemberCard(MemberCard memberCard) {
        this.memberCard = memberCard;
    }

    public boolean isAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public ArrayList<BankCard> getBankCards() {
        return bankCards;
    }

    public void setBankCards(ArrayList<BankCard> bankCards) {
        this.bankCards = bankCards;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public int getTotalCountListPhoto() {
        return photoCount;
    }

    public void setTotalCountListPhoto(int totalCountListPhoto) {
        this.photoCount = totalCountListPhoto;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public String getOpeningText() {
        return openingText;
    }

    public void setOpeningText(String openingText) {
        this.openingText = openingText;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public String getOpeningCode() {
        return openingCode;
    }

    public void setOpeningCode(String openingCode) {
        this.openingCode = openingCode;
    }

    public int getCheckinCount() {
        return checkinCount;
    }

    public void setCheckinCount(int checkinCount) {
        this.checkinCount = checkinCount;
    }

    public String getTotalBranch() {
        return totalBranch;
    }

    public void setTotalBranch(String totalBranch) {
        this.totalBranch = totalBranch;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getExelReviewCount() {
        return exelReviewCount;
    }

    public void setExelReviewCount(String exelReviewCount) {
        this.exelReviewCount = exelReviewCount;
    }

    public String getExelReviewLevel() {
        return exelReviewLevel;
    }

    public void setExelReviewLevel(String exelReviewLevel) {
        this.exelReviewLevel = exelReviewLevel;
    }

    public String getGoodReviewCount() {
        return goodReviewCount;
    }

    public void setGoodReviewCount(String goodReviewCount) {
        this.goodReviewCount = goodReviewCount;
    }

    public String getGoodReviewLevel() {
        return goodReviewLevel;
    }

    public void setGoodReviewLevel(String goodReviewLevel) {
        this.goodReviewLevel = goodReviewLevel;
    }

    public String getAvgReviewCount() {
        return avgReviewCount;
    }

    public void setAvgReviewCount(String avgReviewCount) {
        this.avgReviewCount = avgReviewCount;
    }

    public String getAvgReviewLevel() {
        return avgReviewLevel;
    }

    public void setAvgReviewLevel(String avgReviewLevel) {
        this.avgReviewLevel = avgReviewLevel;
    }

    public String getBadReviewCount() {
        return badReviewCount;
    }

    public void setBadReviewCount(String badReviewCount) {
        this.badReviewCount = badReviewCount;
    }

    public String getBadReviewLevel() {
        return badReviewLevel;
    }

    public void setBadReviewLevel(String badReviewLevel) {
        this.badReviewLevel = badReviewLevel;
    }

    public void setMyReviewCount(String myReviewCount) {
        this.myReviewCount = myReviewCount;
    }

    public void setMyCheckInCount(String myCheckInCount) {
        this.myCheckInCount = myCheckInCount;
    }

    public int getListCountForAllUser() {
        return listCountForAllUser;
    }

    public void setListCountForAllUser(int listCountForAllUser) {
        this.listCountForAllUser = listCountForAllUser;
    }

    public void setFriendReviewCount(int friendReviewCount) {
        this.friendReviewCount = friendReviewCount;
    }

    public void setProphoto(Photo prophoto) {
        this.prophoto = prophoto;
    }

    public ArrayList<Photo> getListPhoto() {
        return listPhoto;
    }

    public void setListPhoto(ArrayList<Photo> listPhoto) {
        this.listPhoto = listPhoto;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public String getRestaurantUrl() {
        return restaurantUrl;
    }

    public void setRestaurantUrl(String restaurantUrl) {
        this.restaurantUrl = restaurantUrl;
    }

    public void setTrimAddress(String trimAddress) {
        this.trimAddress = trimAddress;
    }

    public boolean isWifiHidden() {
        return wifiHidden;
    }

    public void setWifiHidden(boolean wifiHidden) {
        this.wifiHidden = wifiHidden;
    }

    public String getCusine() {
        return cusine;
    }

    public void setCusine(String cusine) {
        this.cusine = cusine;
    }

    public ArrayList<RestaurantSpecialAttr> getSpecialAttrs() {
        return specialAttrs;
    }

    public void setSpecialAttrs(ArrayList<RestaurantSpecialAttr> specialAttrs) {
        this.specialAttrs = specialAttrs;
    }

    public String getCategoryids() {
        return categoryids;
    }

    public void setCategoryids(String categoryids) {
        this.categoryids = categoryids;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public ArrayList<TimeRange> getOpenHours() {
        return openHours;
    }

    public void setOpenHours(ArrayList<TimeRange> openHours) {
        this.openHours = openHours;
    }

    public void setServiceHours(ArrayList<TimeRange> serviceHours) {
        this.serviceHours = serviceHours;
    }

    public void setLikedActions(List<Action> likedActions) {
        this.likedActions = likedActions;
    }

    public void setCheckinActions(CheckInModel checkinActions) {
        this.checkinActions = checkinActions;
    }

    public boolean isHasMenu() {
        return hasMenu;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public boolean isHasBranch() {
        return hasBranch;
    }

    public void setHasBranch(boolean hasBranch) {
        this.hasBranch = hasBranch;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setListOffer(List<Offer> listOffer) {
        this.listOffer = listOffer;
    }

    public void setListPromotion(List<PromotionItem> listPromotion) {
        this.listPromotion = listPromotion;
    }

    public void setRecommendedDish(List<Dish> recommendedDish) {
        this.recommendedDish = recommendedDish;
    }

    public void setFriendReviewNames(List<String> friendReviewNames) {
        this.friendReviewNames = friendReviewNames;
    }

    public void setSavedWantedLists(boolean savedWantedLists) {
        this.savedWantedLists = savedWantedLists;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setStamp(Stamp stamp) {
        this.stamp = stamp;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getStatusGuestFoody() {
        return statusGuestFoody;
    }

    public void setStatusGuestFoody(String statusGuestFoody) {
        this.statusGuestFoody = statusGuestFoody;
    }

    public boolean isRedirectDelivery() {
        return redirectDelivery;
    }

    public void setRedirectDelivery(boolean redirectDelivery) {
        this.redirectDelivery = redirectDelivery;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setListResInfoItems(ArrayList<ResInfoFieldItem> listResInfoItems) {
        this.listResInfoItems = listResInfoItems;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public boolean isHasMenuPhoto() {
        return hasMenuPhoto;
    }

    public void setHasMenuPhoto(boolean hasMenuPhoto) {
        this.hasMenuPhoto = hasMenuPhoto;
    }

    public StickerBlock getStickerBlock() {
        return stickerBlock;
    }

    public void setStickerBlock(StickerBlock stickerBlock) {
        this.stickerBlock = stickerBlock;
    }

    public void setPermissionRoles(HashMap<String,PermissionRole> permissionRoles) {
        this.permissionRoles = permissionRoles;
    }

    public TableNowAlert getTableNowAlert() {
        return tableNowAlert;
    }

    public void setTableNowAlert(TableNowAlert tableNowAlert) {
        this.tableNowAlert = tableNowAlert;
    }

    /**
     * The static map image of the place: built from its position and half the screen's width on
     * first use, as ResBooking's is.
     */
    public String getResMapUrl() {
        if (resMapUrl == null) {
            resMapUrl = FUtils.getMapImageFromAddress(getLatitude(), getLongitude(), FUtils.getScreenWidth() / 2);
        }
        return resMapUrl;
    }

    public void setResMapUrl(String resMapUrl) {
        this.resMapUrl = resMapUrl;
    }

    /**
     * The counts and labels of the four review levels of the place.
     */
    public ReviewLevel getReviewLevel() {
        ReviewLevel reviewLevel = new ReviewLevel();
        reviewLevel.setExcellentCount(exelReviewCount);
        reviewLevel.setLevelExcellent(exelReviewLevel);
        reviewLevel.setGoodCount(goodReviewCount);
        reviewLevel.setLevelGood(goodReviewLevel);
        reviewLevel.setAvgCount(avgReviewCount);
        reviewLevel.setLevelAvg(avgReviewLevel);
        reviewLevel.setBadCount(badReviewCount);
        reviewLevel.setLevelBad(badReviewLevel);
        return reviewLevel;
    }

    /**
     * Set straight by the parsers that read the bank card count of a place.
     */
    public int bankCardCount;

    private int reviewCount;
    private int savedLists;
    private List<Video> listVideo;
    private List<Review> reviews;
    private boolean haveCllectionSaved;
    private boolean promotion;
    private ArrayList<String> phones;
    private Floor floor;
    private GroupAdsBanner adsBanners;
    private TableBooking tableBooking;
    private String mapVerified;
    private List<Campaign> campaigns;
    private Float fDistance;
    private Eatin eatin;
    private TakeAway takeAway;

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = parseInt(reviewCount);
    }

    public int getSavedLists() {
        return savedLists;
    }

    public void setSavedLists(int savedLists) {
        this.savedLists = savedLists;
    }

    public void setSavedLists(String savedLists) {
        this.savedLists = parseInt(savedLists);
    }

    public List<Video> getListVideo() {
        return listVideo;
    }

    public void setListVideo(List<Video> listVideo) {
        this.listVideo = listVideo;
    }

    /**
     * The first video of the place, or null when it has none.
     */
    public Video getVideo() {
        return listVideo != null && !listVideo.isEmpty() ? listVideo.get(0) : null;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public boolean isHaveCllectionSaved() {
        return haveCllectionSaved;
    }

    public void setIsHaveCllectionSaved(boolean haveCllectionSaved) {
        this.haveCllectionSaved = haveCllectionSaved;
    }

    public boolean hasPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public boolean hasMemCard() {
        return hasCard;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void addPhone(String phone) {
        if (phones == null) {
            phones = new ArrayList<>();
        }
        phones.add(phone);
    }

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public GroupAdsBanner getAdsBanner() {
        return adsBanners;
    }

    public void setAdsBanners(GroupAdsBanner adsBanners) {
        this.adsBanners = adsBanners;
    }

    /**
     * An item of a result list that carries an ad banner instead of a place.
     */
    public boolean isAdsBanner() {
        return adsBanners != null;
    }

    public TableBooking getTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(TableBooking tableBooking) {
        this.tableBooking = tableBooking;
    }

    public String getMapVerified() {
        return mapVerified;
    }

    public void setMapVerified(String mapVerified) {
        this.mapVerified = mapVerified;
    }

    public boolean isMapVerified() {
        return "yes".equals(mapVerified);
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public void addCampaign(Campaign campaign) {
        if (campaigns == null) {
            campaigns = new ArrayList<>();
        }
        campaigns.add(campaign);
    }

    /**
     * The first campaign of the place, or null when it takes part in none.
     */
    public Campaign getDefaultCampaign() {
        return campaigns != null && !campaigns.isEmpty() ? campaigns.get(0) : null;
    }

    /**
     * Whether any of the user's roles at this place may update its microsite.
     */
    public boolean isHasUpdateMicrositePermission() {
        if (permissionRoles != null) {
            for (PermissionRole role : permissionRoles.values()) {
                if (role != null && role.isHasUpdateMicrosite()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The address followed by the district and city names where present.
     */
    public String getFullAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(getAddress());
        if (getDistrict() != null) {
            addressBuilder.append(", ");
            addressBuilder.append(getDistrict().getName());
        }
        if (getCity() != null) {
            addressBuilder.append(", ");
            addressBuilder.append(getCity().getName());
        }
        return addressBuilder.toString();
    }

    public String getPriceRange() {
        return CurrencyUtils.getPriceRange(getMinPrice(), getMaxPrice());
    }

    public String getOpenTimeRange() {
        return TimeUtils.getOpenTimeRange(getOpenHours());
    }

    public Location getResLocation() {
        Location location = new Location("resLoc");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        return location;
    }

    /**
     * The place as a booking target for TableNow.
     */
    public ResBooking getResBooking() {
        ResBooking resBooking = new ResBooking();
        resBooking.setId(getId());
        resBooking.setName(getName());
        resBooking.setAddress(getAddress());
        resBooking.setPhoto(getPhoto());
        resBooking.setResPhones(getPhones());
        resBooking.setTableBooking(getTableBooking());
        resBooking.setTableNowAlert(getTableNowAlert());
        resBooking.setCategories(getCategories());
        resBooking.setMinPrice(getMinPrice());
        resBooking.setMaxPrice(getMaxPrice());
        return resBooking;
    }

    /**
     * Keeps the distance from refLoc to the place; without both points the last result stays.
     */
    public void caculateDistance(Location refLoc) {
        if (refLoc != null && (latitude != 0 || longitude != 0)) {
            fDistance = getResLocation().distanceTo(refLoc);
        }
    }

    /**
     * The distance of the last caculateDistance call: "1.5km" from 1000 m on, else whole metres
     * such as "843m"; empty when none was worked out.
     */
    public String getDistanceText() {
        if (fDistance == null) {
            return "";
        }
        if (fDistance >= 1000) {
            return String.format("%.1fkm", fDistance / 1000f);
        }
        return String.format("%dm", Math.round(fDistance));
    }

    /**
     * How the place takes orders to eat in through its POS, when it does.
     */
    public Eatin getEatin() {
        return eatin;
    }

    public void setEatin(Eatin eatin) {
        this.eatin = eatin;
    }

    /**
     * How the place takes orders to take away through its POS, when it does.
     */
    public TakeAway getTakeAway() {
        return takeAway;
    }

    public void setTakeAway(TakeAway takeAway) {
        this.takeAway = takeAway;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The floor of a place inside a building, as drawn on the map.
     */
    public static class Floor implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String code;
        private String color;
        private String description;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public String getCapacity() {
        return capacity;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getWebSite() {
        return webSite;
    }

    public ArrayList<ResInfoFieldItem> getResInfoItems() {
        return listResInfoItems;
    }
}
