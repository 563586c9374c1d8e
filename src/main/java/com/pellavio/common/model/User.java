package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user as lists and screens show them.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String displayName;
    private String status;
    private Photo photo;
    private int reviewCount;
    private String userName;
    private int listCount;
    private int photoCount;
    private int followerCount;
    private int relationShip;
    private boolean following;
    private boolean hasFBFriend;
    private String displayContact;
    private String firstName;
    private String phone;
    private List<ReviewCity> reviewCity;
    private List<ReviewCity> listCheckinCities;
    private List<ReviewCity> uploadCities;
    private String url;
    private Photo coverPhoto;

    private String address;
    private String badges;
    private String birthDay;
    private boolean block;
    private String cardType;
    private String city;
    private String district;
    private String email;
    private int followingCount;
    private int friendCount;
    private String gender;
    private String hobby_Comics;
    private String hobby_Firm;
    private String hobby_Music;
    private String hobby_Sport;
    private String intro;
    private String joinDate;
    private String lastName;
    private String level;
    private Photo levelIcon;
    private int listWantedCount;
    private String maritalStatus;
    private boolean phoneVerified;
    private int photoCollectionCount;
    private String pointCount;
    private int promotionCount;
    private String rank;
    private boolean receivePush;
    private int resCheckinCount;
    private int resLikeCount;
    private int reviewLikeCount;
    private String scopeBirthday;
    private String scopeGender;
    private String scopeIntro;
    private String scopeStatus;
    private int viewCount;
    private String wordEdu_career;
    private String wordEdu_company;
    private String wordEdu_studyAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setRelationShip(int relationShip) {
        this.relationShip = relationShip;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isHasFBFriend() {
        return hasFBFriend;
    }

    public void setHasFBFriend(boolean hasFBFriend) {
        this.hasFBFriend = hasFBFriend;
    }

    public void setDisplayContact(String displayContact) {
        this.displayContact = displayContact;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<ReviewCity> getReviewCity() {
        return reviewCity;
    }

    public List<ReviewCity> getListCheckinCities() {
        return listCheckinCities;
    }

    public List<ReviewCity> getUploadCities() {
        return uploadCities;
    }

    /** The name the parsers give, which they keep as the display name. */
    public String getName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    /**
     * The avatar URL of the user at the given width, or null without a user or photo.
     */
    public static String getAvatarUrl(User user, int size) {
        if (user == null || user.getPhoto() == null) {
            return null;
        }
        return user.getPhoto().getBestResourceURLForSize(size);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBadges(String badges) {
        this.badges = badges;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoverPhoto(Photo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getDisplayContact() {
        return displayContact;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHobby_Comics() {
        return hobby_Comics;
    }

    public void setHobby_Comics(String hobby_Comics) {
        this.hobby_Comics = hobby_Comics;
    }

    public String getHobby_Firm() {
        return hobby_Firm;
    }

    public void setHobby_Firm(String hobby_Firm) {
        this.hobby_Firm = hobby_Firm;
    }

    public String getHobby_Music() {
        return hobby_Music;
    }

    public void setHobby_Music(String hobby_Music) {
        this.hobby_Music = hobby_Music;
    }

    public String getHobby_Sport() {
        return hobby_Sport;
    }

    public void setHobby_Sport(String hobby_Sport) {
        this.hobby_Sport = hobby_Sport;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelIcon(Photo levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setListCheckinCities(List<ReviewCity> listCheckinCities) {
        this.listCheckinCities = listCheckinCities;
    }

    public void setListWantedCount(int listWantedCount) {
        this.listWantedCount = listWantedCount;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setPhotoCollectionCount(int photoCollectionCount) {
        this.photoCollectionCount = photoCollectionCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public void setPromotionCount(int promotionCount) {
        this.promotionCount = promotionCount;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setReceivePush(boolean receivePush) {
        this.receivePush = receivePush;
    }

    public void setResCheckinCount(int resCheckinCount) {
        this.resCheckinCount = resCheckinCount;
    }

    public void setResLikeCount(int resLikeCount) {
        this.resLikeCount = resLikeCount;
    }

    public void setReviewCity(List<ReviewCity> reviewCity) {
        this.reviewCity = reviewCity;
    }

    public void setReviewLikeCount(int reviewLikeCount) {
        this.reviewLikeCount = reviewLikeCount;
    }

    public void setScopeBirthday(String scopeBirthday) {
        this.scopeBirthday = scopeBirthday;
    }

    public void setScopeGender(String scopeGender) {
        this.scopeGender = scopeGender;
    }

    public void setScopeIntro(String scopeIntro) {
        this.scopeIntro = scopeIntro;
    }

    public void setScopeStatus(String scopeStatus) {
        this.scopeStatus = scopeStatus;
    }

    public void setUploadCities(List<ReviewCity> uploadCities) {
        this.uploadCities = uploadCities;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getWordEdu_career() {
        return wordEdu_career;
    }

    public void setWordEdu_career(String wordEdu_career) {
        this.wordEdu_career = wordEdu_career;
    }

    public String getWordEdu_company() {
        return wordEdu_company;
    }

    public void setWordEdu_company(String wordEdu_company) {
        this.wordEdu_company = wordEdu_company;
    }

    public String getWordEdu_studyAt() {
        return wordEdu_studyAt;
    }

    public void setWordEdu_studyAt(String wordEdu_studyAt) {
        this.wordEdu_studyAt = wordEdu_studyAt;
    }
}
