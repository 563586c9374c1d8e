/*
 * Builds a microsite's secondary data from an XML cloud response by reacting to the streaming
 * parser callbacks inherited from CloudResponse. onStartElement creates a fresh model object or
 * list when an element opens. onAttribute copies attribute values into the object currently being
 * built. onEndElement stores text values and links each finished child into its parent or into a
 * result list. The objects being built live in shared scratch fields that are overwritten as
 * elements repeat, so a child's data always lands on whatever object the most recent matching
 * start created; after parsing, the getters expose the assembled counts, flags, reviews, cards,
 * booking deals, bookings, roles, programs and campaign ids.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.support.annotation.NonNull;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.BankMod;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.PermissionRole;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Policy;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.StickerBlock;
import com.pellavio.common.model.User;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Constraint;
import com.pellavio.tablenow.models.DateRange;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Deposit;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.tablenow.models.Time;
import com.pellavio.tablenow.models.TimeRange;
import com.pellavio.tablenow.models.WeekAndFixDays;
import com.pellavio.tablenow.models.WeekDay;
import com.pellavio.ui.functions.ecoupon.model.Condition;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondaryDataMicrositeRespone extends CloudResponse {
    /**
     * Taken from the totalCount attribute of FriendReviews, independent of how many User elements
     * are actually parsed into friendReviews.
     */
    int friendReviewCount;
    /**
     * Null until a FriendReviews element starts; each such start replaces it with a new empty list
     * that User ends then append to.
     */
    List<User> friendReviews;
    /**
     * Gains the literal "home" each time a Blocked/Home element ends, so a repeated element adds a
     * repeated entry.
     */
    List<String> block = new ArrayList<>();
    /**
     * Counts read from the totalCount attributes of MyReviews, MyCheckins and SavedLists; each
     * stays 0 when its attribute is absent.
     */
    int mMyReviews;
    int mMyCheckins;
    /**
     * Presence flags: WantedList and Subscribed set these to true when their element ends,
     * whatever its text, and nothing here sets them back to false.
     */
    boolean mWantedList;
    int mSavedLists;
    boolean mSubscribed;
    PromotionItem promotion;
    Delivery delivery;
    MemberCard memberCard;
    /**
     * Null until a bankcards element starts; each card end appends the current bankCard to it.
     */
    ArrayList<BankCard> bankCards;
    /**
     * Created when TableBooking starts; its deal list is attached only when TableBooking ends.
     */
    TableBooking tbbooking;
    /**
     * Starts empty, is only appended to as booking elements end, and has no setter, so
     * getMyBookings never returns null.
     */
    private ArrayList<Booking> myBookings = new ArrayList<>();
    /**
     * Filled at each Role end, keyed by the role's name, so a later role with the same name
     * replaces an earlier one.
     */
    private HashMap<String, PermissionRole> permissionRoles = new HashMap<>();
    private TableNowAlert tableNowAlert;
    List<Program> programs;
	/**
	 * Scratch objects for the deal being built; each is replaced when its element starts and
	 * attached to its parent when its element ends.
	 */
	private Deal deal;
	private Constraint constraint;
	/**
	 * Shared by the NotAvail and Valid sections, as are weekDays, fixDays, weekDay, fixDay,
	 * lstHour and hour, so each section depends on its own start callbacks to replace them before
	 * filling them.
	 */
	private WeekAndFixDays weekAndFixDays;
	private Deposit deposit;
	private Tag tag;
	/**
	 * Collects the NotAvail date ranges; dateRange holds the range currently being filled by its
	 * from, to and denyMsg attributes.
	 */
	private ArrayList<DateRange> lstDateRange;
	private DateRange dateRange;
	private ArrayList<Time> lstHour;
	private ArrayList<WeekDay> weekDays;
	private ArrayList<WeekDay> fixDays;
	private WeekDay weekDay;
	private WeekDay fixDay;
	/**
	 * Deals gathered for the current TableBooking; reset when TableBooking starts and appended to
	 * at each Deal end.
	 */
	private ArrayList<Deal> deals;
	private BankMod bank;
	StickerBlock stickerBlock;
	
	/**
	 * Scratch objects for the current review user, photo and image; photo and imageResource are
	 * reused for friend review photos, bank card photos, bank photos and the TableNowAlert overlay
	 * alike.
	 */
	User userReview;
	Photo photo;
	ImageResource imageResource;
	/**
	 * The booking being built and its status; both are replaced at their starts and linked at
	 * their ends.
	 */
	private Booking booking;
	Booking.Status status;
	BankCard bankCard;
	private Policy policy;
	Program program;
	Condition condition;

    boolean isHiddenPlace;

    private Campaign campaign;

    private Time hour;
    
    private PermissionRole role;

    /**
     * Parsed from the totalcount attribute of mybooking through NumberParseUtils.
     */
    private int totalMyBookingCount;

    private ArrayList<String> resPhones;

    private ArrayList<TimeRange> mListTimeRange;

    private TimeRange mTimeRange;
    
    /**
     * Initialized at construction and only appended to, holding campaign ids in the order their
     * campaign elements end.
     */
    @NonNull
    private List<String> campaigns = new ArrayList<>();

    public int getmMyReviews() {
        return mMyReviews;
    }

    public int getmMyCheckins() {
        return mMyCheckins;
    }

    public boolean ismWantedList() {
        return mWantedList;
    }

    public int getmSavedLists() {
        return mSavedLists;
    }

    public boolean ismSubscribed() {
        return mSubscribed;
    }

    public List<String> getBlock() {
        return block;
    }

    public boolean isHiddenPlace() {
        return isHiddenPlace;
    }

    /**
     * Null when the response has no FriendReviews element.
     */
    public List<User> getFriendReviews() {
        return friendReviews;
    }

    public int getFriendReviewCount() {
        return friendReviewCount;
    }

    public PromotionItem getPromotion() {
		return promotion;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	/**
	 * Null unless a Card element started.
	 */
	public MemberCard getMemberCard() {
		return memberCard;

	}

	/**
	 * Null unless a bankcards element started.
	 */
	public ArrayList<BankCard> getBankCards() {
		return bankCards;
	}

	/**
	 * Null unless a TableBooking element started.
	 */
	public TableBooking getTbbooking() {
		return tbbooking;
	}

    public TableNowAlert getTableNowAlert() {
        return tableNowAlert;
    }


    /**
     * Returns the field itself, so changes a caller makes to the list change this response's
     * state.
     */
    public ArrayList<Booking> getMyBookings() {
        return myBookings;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public HashMap<String, PermissionRole> getPermissionRoles() {
        return permissionRoles;
    }

    /**
     * Replaces the map that later Role ends write into.
     */
    public void setPermissionRoles(HashMap<String, PermissionRole> permissionRoles) {
        this.permissionRoles = permissionRoles;
    }

    /**
     * Null unless an IsStickerBlocked element started.
     */
    public StickerBlock getStickerBlock() {
		return stickerBlock;
	}

	/**
	 * Runs when an element opens and only allocates: it creates the object or list for that path
	 * so the attribute and end handlers have something to fill. The superclass is called first so
	 * its own element handling runs before these branches.
	 */
	@Override
    public void onStartElement(String elementPath, String elementName) {
        super.onStartElement(elementPath, elementName);
        // Creating the list here, before any User starts, is what lets each User end append to it.
        if ("/response/FriendReviews".equalsIgnoreCase(elementPath)) {
            friendReviews = new ArrayList<>();
        } else if("/response/FriendReviews/User".equalsIgnoreCase(elementPath)) {
        	userReview = new User();
        } else if("/response/FriendReviews/User/Photo".equalsIgnoreCase(elementPath)) {
        	photo = new Photo();
        } else if("/response/FriendReviews/User/Photo/img".equalsIgnoreCase(elementPath)) {
        	imageResource = new ImageResource();
        } else if("/response/Card".equalsIgnoreCase(elementPath)){
        	memberCard = new MemberCard();
        } else if("/response/bankcards".equalsIgnoreCase(elementPath)) {
        	bankCards = new ArrayList<BankCard>();
        } else if("/response/bankcards/card".equalsIgnoreCase(elementPath)) {
        	bankCard = new BankCard();
        } else if("/response/bankcards/card/policy".equalsIgnoreCase(elementPath)) {
        	policy = new Policy();
        } else if("/response/bankcards/card/photo".equalsIgnoreCase(elementPath)) {
        	photo = new Photo();
        } else if("/response/bankcards/card/photo/img".equalsIgnoreCase(elementPath)) {
        	imageResource = new ImageResource();
        } else if("/response/bankcards/card/bank".equalsIgnoreCase(elementPath)) {
        	bank = new BankMod();
        } else if("/response/bankcards/card/bank/photo".equalsIgnoreCase(elementPath)) {
        	photo = new Photo();
        } else if("/response/bankcards/card/bank/photo/img".equalsIgnoreCase(elementPath)) {
        	imageResource = new ImageResource();
        } else if("/response/TableBooking".equalsIgnoreCase(elementPath)) {
        	tbbooking = new TableBooking();
        	deals = new ArrayList<>();
        }  else if("/response/TableBooking/Deal".equalsIgnoreCase(elementPath)) {
        	deal = new Deal();
        } else if("/response/TableBooking/Deal/Constraint".equalsIgnoreCase(elementPath)) {
        	constraint = new Constraint();
        } else if("/response/TableBooking/Deal/Deposit".equalsIgnoreCase(elementPath)) {
        	deposit = new Deposit();
        } else if("/response/TableBooking/Deal/Tag".equalsIgnoreCase(elementPath)) {
        	tag = new Tag();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail".equalsIgnoreCase(elementPath) 
        		|| "/response/TableBooking/Deal/Constraint/NotAvail".equalsIgnoreCase(elementPath)) {
        	// A new WeekAndFixDays per NotAvail keeps the not-available days apart from the Valid
        	// days, which later reuse the same field.
        	weekAndFixDays = new WeekAndFixDays();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays".equalsIgnoreCase(elementPath)) {
        	weekDays = new ArrayList<WeekDay>();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange".equalsIgnoreCase(elementPath)) {
        	lstDateRange = new ArrayList<DateRange>();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange/Range".equalsIgnoreCase(elementPath)) {
        	dateRange = new DateRange();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay".equalsIgnoreCase(elementPath)) {
        	weekDay = new WeekDay();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time".equalsIgnoreCase(elementPath)) {
        	// A fresh hour list per Time element, so each WeekDay keeps its own hours instead of
        	// sharing the previous day's list.
        	lstHour = new ArrayList<Time>();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	hour = new Time();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays".equalsIgnoreCase(elementPath)) {
        	fixDays = new ArrayList<WeekDay>();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay".equalsIgnoreCase(elementPath)) {
        	fixDay = new WeekDay();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time".equalsIgnoreCase(elementPath)) {
        	lstHour = new ArrayList<Time>();
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	hour = new Time();
        } else if("/response/TableBooking/Deal/Constraint/Valid".equalsIgnoreCase(elementPath)) {
        	weekAndFixDays = new WeekAndFixDays();
        }else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays".equalsIgnoreCase(elementPath)) {
        	weekDays = new ArrayList<WeekDay>();
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay".equalsIgnoreCase(elementPath)) {
        	weekDay = new WeekDay();
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time".equalsIgnoreCase(elementPath)) {
        	lstHour = new ArrayList<Time>();
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	hour = new Time();
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays".equalsIgnoreCase(elementPath)) {
        	fixDays = new ArrayList<WeekDay>();
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay".equalsIgnoreCase(elementPath)) {
        	fixDay = new WeekDay();
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time".equalsIgnoreCase(elementPath)) {
        	lstHour = new ArrayList<Time>();
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	hour = new Time();
        } else if ("/response/TableBooking/TableNowAlert".equalsIgnoreCase(elementPath)) {
            tableNowAlert = new TableNowAlert();
        } else if ("/response/TableBooking/TableNowAlert/OverlayPhoto".equalsIgnoreCase(elementPath)) {
            photo = new Photo();
        } else if ("/response/TableBooking/TableNowAlert/OverlayPhoto/img".equalsIgnoreCase(elementPath)) {
            imageResource = new ImageResource();
        } else if ("/response/ecoupon".equalsIgnoreCase(elementPath)) {
            programs = new ArrayList<>();
        } else if ("/response/ecoupon/program".equalsIgnoreCase(elementPath)) {
            program = new Program();
        } else if ("/response/ecoupon/program/condition".equalsIgnoreCase(elementPath)) {
            condition = new Condition();
        } else if ("/response/Delivery".equalsIgnoreCase(elementPath)) {
        	delivery = new Delivery();
        } else if ("/response/Promotion".equalsIgnoreCase(elementPath)) {
          promotion = new PromotionItem();
        }  else if ("/response/IsStickerBlocked".equalsIgnoreCase(elementPath)) {
            stickerBlock = new StickerBlock();
        }  else if ("/response/mybooking/booking".equalsIgnoreCase(elementPath)) {
            booking = new Booking();
        }  else if ("/response/mybooking/booking/status".equalsIgnoreCase(elementPath)) {
            status = new Booking.Status();
        } else if ("/response/Permissions/Role".equalsIgnoreCase(elementPath)) {
        	role = new PermissionRole();
        } else if ("/response/Permissions/Role/VerifyMap".equalsIgnoreCase(elementPath)) {
        	role.setHasVerifyMap(true);
        } else if ("/response/Permissions/Role/CloseMicrosite".equalsIgnoreCase(elementPath)) {
        	role.setHasCloseMicrosite(true);
        } else if ("/response/Permissions/Role/UpdateMicrosite".equalsIgnoreCase(elementPath)) {
        	role.setHasUpdateMicrosite(true);
        } else if ("/response/Permissions/Role/Sticker".equalsIgnoreCase(elementPath)) {
        	role.setHasSticker(true);
        } else if ("/response/Permissions/Role/TableNow".equalsIgnoreCase(elementPath)) {
        	role.setHasTableNow(true);
        } else if ("/response/Permissions/Role/DeliveryNow".equalsIgnoreCase(elementPath)) {
        	role.setHasDeliveryNow(true);
        } else if ("/response/Permissions/Role/POS".equalsIgnoreCase(elementPath)) {
        	role.setHasPOS(true);
        	role.setHasUpdateMicrosite(true);
        } else if ("/response/campaigns/campaign".equalsIgnoreCase(elementPath)) {
            campaign = new Campaign();
        } else if ("/response/campaigns/campaign/unlock".equalsIgnoreCase(elementPath)) {
        } 
    }

    @Override
    public void onAttribute(String elementPath, String attName, String attValue) {
        super.onAttribute(elementPath, attName, attValue);
        if ("/response/MyReviews/@totalCount".equalsIgnoreCase(elementPath)) {
            // Integer.valueOf and Integer.parseInt throw NumberFormatException on text that is not
            // a base-ten int; for example "12" gives 12 but "12.0" throws.
            mMyReviews = Integer.valueOf(attValue);
        } else if ("/response/MyCheckins/@totalCount".equalsIgnoreCase(elementPath)) {
            mMyCheckins = Integer.parseInt(attValue);
        } else if ("/response/SavedLists/@totalCount".equalsIgnoreCase(elementPath)) {
            mSavedLists = Integer.valueOf(attValue);
        } else if ("/response/FriendReviews/@totalCount".equalsIgnoreCase(elementPath)) {
            friendReviewCount = Integer.parseInt(attValue);
        } else if("/response/FriendReviews/User/Photo/img/@width".equalsIgnoreCase(elementPath)) {
        	imageResource.setWidth(attValue);
        } else if("/response/FriendReviews/User/Photo/img/@height".equalsIgnoreCase(elementPath)) {
        	imageResource.setHeight(attValue);
        } else if ("/response/Promotion/@id".equalsIgnoreCase(elementPath)) {
          // Writes into the PromotionItem created when Promotion started.
          promotion.setPromotionId(attValue);
        } else if("/response/Delivery/@Url".equalsIgnoreCase(elementPath)) {
        	delivery.setUrl(attValue);
        } else if("/response/Delivery/@phone".equalsIgnoreCase(elementPath)) {
        	delivery.setPhone(attValue);
        } else if("/response/Delivery/@deliveryId".equalsIgnoreCase(elementPath)) {
        	delivery.setDeliveryId(attValue);
        } else if("/response/bankcards/card/bank/@id".equalsIgnoreCase(elementPath)) {
        	bank.setId(attValue);
        } else if("/response/bankcards/card/bank/photo/img/@width".equalsIgnoreCase(elementPath)) {
        	imageResource.setWidth(attValue);
        } else if("/response/bankcards/card/bank/photo/img/@height".equalsIgnoreCase(elementPath)) {
        	imageResource.setHeight(attValue);
        } else if("/response/bankcards/card/@id".equalsIgnoreCase(elementPath)) {
        	bankCard.setId(attValue);
        } else if("/response/bankcards/card/@discount".equalsIgnoreCase(elementPath)) {
        	bankCard.setDiscount(attValue);
        } else if("/response/bankcards/card/@value".equalsIgnoreCase(elementPath)) {
        	bankCard.setDiscountValue(attValue);
        } else if("/response/bankcards/card/photo/img/@width".equalsIgnoreCase(elementPath)) {
        	// Parsed to float here, so "64" becomes 64.0f, and text that is not a number throws
        	// NumberFormatException.
        	imageResource.setWidth(Float.parseFloat(attValue));
        } else if("/response/bankcards/card/photo/img/@height".equalsIgnoreCase(elementPath)) {
        	imageResource.setHeight(Float.parseFloat(attValue));
        } else if("/response/TableBooking/@type".equalsIgnoreCase(elementPath)) {
        	tbbooking.setType(attValue);
        } else if("/response/TableBooking/@url".equalsIgnoreCase(elementPath)) {
        	tbbooking.setUrl(attValue);
        } else if("/response/TableBooking/@type".equalsIgnoreCase(elementPath)) {
        	tbbooking.setType(attValue);
        } else if("/response/TableBooking/@phone".equalsIgnoreCase(elementPath)) {
        	tbbooking.setPhone(attValue);
        }  else if("/response/TableBooking/Deal/@id".equalsIgnoreCase(elementPath)) {
        	deal.setId(attValue);;
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange/Range/@from".equalsIgnoreCase(elementPath)) {
        	dateRange.setFrom(attValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange/Range/@to".equalsIgnoreCase(elementPath)) {
        	dateRange.setTo(attValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange/Range/@denyMsg".equalsIgnoreCase(elementPath)) {
        	dateRange.setDenyMsg(attValue);
        } else if ("/response/TableBooking/TableNowAlert/@type".equalsIgnoreCase(elementPath)) {
            // The raw type text is turned into an enum value by
            // TableNowAlertType.findDeliveryAlertType.
            tableNowAlert.setType(TableNowAlert.TableNowAlertType.findDeliveryAlertType(attValue));
        } else if ("/response/TableBooking/TableNowAlert/OverlayPhoto/img/@width".equalsIgnoreCase(elementPath)) {
            imageResource.setWidth(attValue);
        } else if ("/response/TableBooking/TableNowAlert/OverlayPhoto/img/@height".equalsIgnoreCase(elementPath)) {
            imageResource.setHeight(attValue);
        } else if ("/response/ecoupon/program/@id".equalsIgnoreCase(elementPath)) {
            program.setId(attValue);
        } else if ("/response/ecoupon/program/@type".equalsIgnoreCase(elementPath)) {
            program.setType(attValue);
        } else if ("/response/ecoupon/program/condition/@qualified".equalsIgnoreCase(elementPath)) {
            condition.setQualified(attValue);
        }

        // NumberParseUtils parses the booking total here instead of Integer.parseInt.
        if ("/response/mybooking/@totalcount".equalsIgnoreCase(elementPath)) {
            totalMyBookingCount = NumberParseUtils.newInstance().parseInt(attValue);
        } else if("/response/mybooking/booking/@id".equalsIgnoreCase(elementPath)) {
            booking.setId(attValue);
        }  else if("/response/mybooking/booking/status/@code".equalsIgnoreCase(elementPath)) {
            status.setCode(attValue);
        } else if("/response/bankcards/card/policy/link/@name".equalsIgnoreCase(elementPath)) {
            policy.setLinkName(attValue);
        } else if("/response/bankcards/card/policy/link/@hint".equalsIgnoreCase(elementPath)) {
            policy.setLinkHint(attValue);
        } else if ("/response/Permissions/Role/@name".equalsIgnoreCase(elementPath)) {
        	role.setRoleName(attValue);
        } else if ("/response/campaigns/campaign/@id".equalsIgnoreCase(elementPath)) {
            campaign.setId(attValue);
        }
    }

    /**
     * Runs when an element closes, with its text as elementValue. Because children close before
     * their parent, leaf values are stored first and the finished object is then linked into its
     * parent or list; links are by reference, so later writes to a linked object still show
     * through.
     */
    @Override
    public void onEndElement(String elementPath, String elementName, String elementValue) {
        super.onEndElement(elementPath, elementName, elementValue);
        if ("/response/WantedList".equalsIgnoreCase(elementPath)) {
            mWantedList = true;
        } else if ("/response/Subscribed".equalsIgnoreCase(elementPath)) {
            mSubscribed = true;
        } else if ("/response/Blocked/Home".equalsIgnoreCase(elementPath)) {
            block.add("home");
        } else if ("/response/FriendReviews/User".equalsIgnoreCase(elementPath)) {
        	friendReviews.add(userReview);
        } else if ("/response/FriendReviews/User/Name".equalsIgnoreCase(elementPath)) {
        	userReview.setDisplayName(elementValue);
        } else if ("/response/FriendReviews/User/Photo".equalsIgnoreCase(elementPath)) {
        	userReview.setPhoto(photo);
        } else if ("/response/FriendReviews/User/Photo/img".equalsIgnoreCase(elementPath)) {
        	imageResource.setURL(elementValue);
        	photo.add(imageResource);
        }else if ("/response/Promotion/URI".equalsIgnoreCase(elementPath)){
          promotion.setUri(elementValue);
        }else if ("/response/Promotion/Title".equalsIgnoreCase(elementPath)){
          promotion.setTitle(elementValue);
        } else if ("/response/card/hotline".equalsIgnoreCase(elementPath)){
        	// The member card fields are plain public fields assigned directly from the element
        	// text.
        	memberCard.HotLine = elementValue;
        } else if ("/response/card/type".equalsIgnoreCase(elementPath)) {
        	memberCard.Type = elementValue;
        } else if ("/response/card/scan".equalsIgnoreCase(elementPath)) {
        	// Scan and Policy are presence flags set to true whatever the element's text.
        	memberCard.Scan = true;
        } else if ("/response/card/Discount".equalsIgnoreCase(elementPath)) {
        	memberCard.Discount = elementValue;
        } else if ("/response/card/expiry".equalsIgnoreCase(elementPath)) {
        	memberCard.Expiry = elementValue;
        } else if ("/response/card/NextLvlDiscount".equalsIgnoreCase(elementPath)) {
        	memberCard.NextLvlDiscount = elementValue;
        } else if ("/response/card/NextLvlType".equalsIgnoreCase(elementPath)) {
        	memberCard.NextLvlType = elementValue;
        } else if ("/response/card/Serial".equalsIgnoreCase(elementPath)) {
        	memberCard.SerialNo = elementValue;
        } else if ("/response/card/ValidFrom".equalsIgnoreCase(elementPath)) {
        	memberCard.ValidFrom = elementValue;
        } else if ("/response/card/ExpireDate".equalsIgnoreCase(elementPath)) {
        	memberCard.ExpireDate = elementValue;
        } else if ("/response/card/policy".equalsIgnoreCase(elementPath)) {
        	memberCard.Policy = true;
        } else if ("/response/card/MinLvlDiscount".equalsIgnoreCase(elementPath)) {
        	memberCard.minLevelDiscount = elementValue;
        } else if ("/response/card/MaxLvlDiscount".equalsIgnoreCase(elementPath)) {
        	memberCard.maxLevelDiscount = elementValue;
        } else if ("/response/card/scan".equalsIgnoreCase(elementPath)) {
        	memberCard.Scan = true;
        } else if ("/response/bankcards/card".equalsIgnoreCase(elementPath)) {
        	// Each finished card is appended to bankCards, which must exist from the bankcards
        	// start.
        	bankCards.add(bankCard);
        } else if ("/response/bankcards/card/bank".equalsIgnoreCase(elementPath)) {
        	// The bank object built from the bank element's children is attached to the current
        	// card.
        	bankCard.setBankMod(bank);
        } else if ("/response/bankcards/card/bank/name".equalsIgnoreCase(elementPath)) {
        	bank.setName(elementValue);
        } else if ("/response/bankcards/card/bank/photo".equalsIgnoreCase(elementPath)) {
        	bank.setPhoto(photo);
        } else if ("/response/bankcards/card/bank/photo/img".equalsIgnoreCase(elementPath)) {
        	imageResource.setURL(elementValue);
        	photo.add(imageResource);
        } else if ("/response/bankcards/card/name".equalsIgnoreCase(elementPath)) {
        	bankCard.setName(elementValue);
        } else if ("/response/bankcards/card/photo".equalsIgnoreCase(elementPath)) {
        	bankCard.setPhoto(photo);
        } else if ("/response/bankcards/card/photo/img".equalsIgnoreCase(elementPath)) {
        	imageResource.setURL(elementValue);
        	photo.add(imageResource);
        } else if ("/response/bankcards/card/discount".equalsIgnoreCase(elementPath)) {
        	bankCard.setDiscount(elementValue);
        } else if ("/response/bankcards/card/policy".equalsIgnoreCase(elementPath)) {
        	// The policy's link name and hint come from attributes and its value from the link
        	// text; the whole policy is attached when policy ends.
        	bankCard.setPolicy(policy);
        } else if ("/response/bankcards/card/policy/link".equalsIgnoreCase(elementPath)) {
        	policy.setLinkValue(elementValue);
        } else if ("/response/bankcards/card/note".equalsIgnoreCase(elementPath)) {
        	bankCard.setNote(elementValue);
        } else if ("/response/bankcards/card/title".equalsIgnoreCase(elementPath)) {
        	bankCard.setTitle(elementValue);
        } else if("/response/TableBooking".equalsIgnoreCase(elementPath)) {
        	// Attaches the deals gathered since TableBooking started; a TableBooking with no Deal
        	// children gets an empty list.
        	tbbooking.setDeals(deals);
        } else if("/response/TableBooking/Note".equalsIgnoreCase(elementPath)) {
        	tbbooking.setNote(elementValue);
        } else if("/response/TableBooking/Deal".equalsIgnoreCase(elementPath)) {
        	deals.add(deal);
        } else if("/response/TableBooking/Deal/Discount".equalsIgnoreCase(elementPath)) {
        	deal.setDiscount(elementValue);
        } else if("/response/TableBooking/Deal/OfferText".equalsIgnoreCase(elementPath)) {
        	deal.setOfferText(elementValue);
        } else if("/response/TableBooking/Deal/Title".equalsIgnoreCase(elementPath)) {
        	deal.setTitle(elementValue);
        } else if("/response/TableBooking/Deal/Text".equalsIgnoreCase(elementPath)) {
        	// Text and OfferText both set offerText, so whichever of the two ends later in the
        	// document wins.
        	deal.setOfferText(elementValue);
        } else if("/response/TableBooking/Deal/Desc".equalsIgnoreCase(elementPath)) {
        	deal.setDesc(elementValue);
        } else if("/response/TableBooking/Deal/Tag".equalsIgnoreCase(elementPath)) {
        	// The tag's value is its own text; the tag is attached to the deal as soon as it ends.
        	tag.setValue(elementValue);
        	deal.setTag(tag);
        } else if("/response/TableBooking/Deal/Constraint".equalsIgnoreCase(elementPath)) {
        	// The constraint is attached to the deal when Constraint ends, after its NotAvail,
        	// Valid and limit children have been applied.
        	deal.setConstraint(constraint);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail".equalsIgnoreCase(elementPath)) {
        	constraint.setNotAvail(weekAndFixDays);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays".equalsIgnoreCase(elementPath)) {
        	weekAndFixDays.setWeekDays(weekDays);
        }  else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange/Range".equalsIgnoreCase(elementPath)) {
        	// Each finished range is appended to the list created at the DateRange start.
        	lstDateRange.add(dateRange);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/DateRange".equalsIgnoreCase(elementPath)) {
        	// The NotAvail date ranges are stored on the constraint itself rather than on
        	// weekAndFixDays.
        	constraint.setLstDateRange(lstDateRange);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay".equalsIgnoreCase(elementPath)) {
        	weekDays.add(weekDay);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Day".equalsIgnoreCase(elementPath)) {
        	// The day text is parsed to an int through NumberParseUtils.
        	weekDay.setDay(NumberParseUtils.newInstance().parseInt(elementValue));
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time".equalsIgnoreCase(elementPath)) {
        	// Gives the day the hour list created at its Time start, which the Hour ends fill.
        	weekDay.setHours(lstHour);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	lstHour.add(hour);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/From".equalsIgnoreCase(elementPath)) {
        	hour.setFrom(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/To".equalsIgnoreCase(elementPath)) {
        	hour.setTo(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/Step".equalsIgnoreCase(elementPath)) {
        	// Every "m" is stripped before parsing, so a step of "15m" is passed as "15" and
        	// stored as 15.
        	hour.setStep(NumberParseUtils.newInstance().parseInt(elementValue.replace("m", "")));
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays".equalsIgnoreCase(elementPath)) {
        	weekAndFixDays.setFixDays(fixDays);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay".equalsIgnoreCase(elementPath)) {
        	fixDays.add(fixDay);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Date".equalsIgnoreCase(elementPath)) {
        	fixDay.setDate(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Day".equalsIgnoreCase(elementPath)) {
        	fixDay.setDay(NumberParseUtils.newInstance().parseInt(elementValue));
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time".equalsIgnoreCase(elementPath)) {
        	fixDay.setHours(lstHour);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	lstHour.add(hour);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/From".equalsIgnoreCase(elementPath)) {
        	hour.setFrom(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/To".equalsIgnoreCase(elementPath)) {
        	hour.setTo(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/Step".equalsIgnoreCase(elementPath)) {
        	hour.setStep(NumberParseUtils.newInstance().parseInt(elementValue.replace("m", "")));
        } else if("/response/TableBooking/Deal/Constraint/Valid".equalsIgnoreCase(elementPath)) {
        	// Stores the Valid set of days on the constraint, separately from the NotAvail set
        	// stored earlier.
        	constraint.setVail(weekAndFixDays);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays".equalsIgnoreCase(elementPath)) {
        	weekAndFixDays.setWeekDays(weekDays);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay".equalsIgnoreCase(elementPath)) {
        	weekDays.add(weekDay);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Day".equalsIgnoreCase(elementPath)) {
        	weekDay.setDay(NumberParseUtils.newInstance().parseInt(elementValue));
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time".equalsIgnoreCase(elementPath)) {
        	weekDay.setHours(lstHour);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	lstHour.add(hour);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/From".equalsIgnoreCase(elementPath)) {
        	hour.setFrom(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/To".equalsIgnoreCase(elementPath)) {
        	hour.setTo(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/Step".equalsIgnoreCase(elementPath)) {
        	hour.setStep(NumberParseUtils.newInstance().parseInt(elementValue.replace("m", "")));
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays".equalsIgnoreCase(elementPath)) {
        	weekAndFixDays.setFixDays(fixDays);
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay".equalsIgnoreCase(elementPath)) {
        	fixDays.add(fixDay);
        }  else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Day".equalsIgnoreCase(elementPath)) {
        	fixDay.setDay(NumberParseUtils.newInstance().parseInt(elementValue));
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Date".equalsIgnoreCase(elementPath)) {
        	fixDay.setDate(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time".equalsIgnoreCase(elementPath)) {
        	fixDay.setHours(lstHour);
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour".equalsIgnoreCase(elementPath)) {
        	lstHour.add(hour);
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/From".equalsIgnoreCase(elementPath)) {
        	hour.setFrom(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/To".equalsIgnoreCase(elementPath)) {
        	hour.setTo(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/Step".equalsIgnoreCase(elementPath)) {
        	hour.setStep(NumberParseUtils.newInstance().parseInt(elementValue.replace("m", "")));
        } else if("/response/TableBooking/Deal/Constraint/MaxAdult".equalsIgnoreCase(elementPath)) {
        	// Integer.valueOf throws NumberFormatException for text that is not a plain int, so
        	// "4" gives 4 but "4 adults" throws.
        	constraint.setMaxAdult(Integer.valueOf(elementValue));
        } else if("/response/TableBooking/Deal/Constraint/MaxChildren".equalsIgnoreCase(elementPath)) {
        	constraint.setMaxChildren(Integer.valueOf(elementValue));
        } else if("/response/TableBooking/Deal/Constraint/StartDate".equalsIgnoreCase(elementPath)) {
        	constraint.setStartDate(elementValue);
        } else if("/response/TableBooking/Deal/Constraint/EndDate".equalsIgnoreCase(elementPath)) {
        	constraint.setEndDate(elementValue);
        } else if("/response/TableBooking/Deal/Deposit".equalsIgnoreCase(elementPath)) {
        	// The deposit is attached when Deposit ends, after Amount and Unit have been stored on
        	// it.
        	deal.setDeposit(deposit);
        } else if("/response/TableBooking/Deal/Deposit/Amount".equalsIgnoreCase(elementPath)) {
        	// The amount is parsed with Integer.valueOf, so it must be a whole number; "100" gives
        	// 100, but "100.5" throws.
        	deposit.setAmount(Integer.valueOf(elementValue));
        } else if("/response/TableBooking/Deal/Deposit/Unit".equalsIgnoreCase(elementPath)) {
        	deposit.setUnit(elementValue);
        } else if ("/response/IsStickerBlocked/FoodySticker".equalsIgnoreCase(elementPath)) {
            // The sticker flags are presence flags: each is set to true when its element ends,
            // whatever its text.
            stickerBlock.setApprovedFoody(true);
        } else if ("/response/IsStickerBlocked/DeliverySticker".equalsIgnoreCase(elementPath)) {
            stickerBlock.setApprovedDelivery(true);
        } else if ("/response/TableBooking/TableNowAlert".equalsIgnoreCase(elementPath)) {
        } else if ("/response/TableBooking/TableNowAlert/Message".equalsIgnoreCase(elementPath)) {
            tableNowAlert.setMsg(elementValue);
        } else if ("/response/TableBooking/TableNowAlert/OverlayPhoto/img".equalsIgnoreCase(elementPath)) {
            // Same image handling as for review photos, here building the alert's overlay photo,
            // which is attached when OverlayPhoto ends.
            imageResource.setURL(elementValue);
            photo.add(imageResource);
        } else if ("/response/TableBooking/TableNowAlert/OverlayPhoto".equalsIgnoreCase(elementPath)) {
            tableNowAlert.setOverlayPhoto(photo);
        } else if ("/response/ecoupon/program/title".equalsIgnoreCase(elementPath)) {
            program.setTitle(elementValue);
        } else if ("/response/ecoupon/program/condition/reason".equalsIgnoreCase(elementPath)) {
            condition.setReason(elementValue);
        } else if ("/response/ecoupon/program/condition".equalsIgnoreCase(elementPath)) {
            // The condition is attached when it ends and the program is added to programs when the
            // program itself ends, so a program's condition is in place before it joins the list.
            program.setCondition(condition);
        } else if ("/response/ecoupon/program".equalsIgnoreCase(elementPath)) {
            programs.add(program);
        } else if ("/response/ecoupon/program/type".equalsIgnoreCase(elementPath)) {
            program.setTypeId(elementValue);
        }

        // A second, independent chain checked for every end element, covering bookings, roles and
        // campaigns.
        if ("/response/mybooking/booking/datetime".equalsIgnoreCase(elementPath)) {
            booking.setDate(elementValue);
        } else if("/response/mybooking/booking/status".equalsIgnoreCase(elementPath)) {
            // The status text and its code attribute end up on the same Status object, which is
            // attached to the booking here.
            status.setValue(elementValue);
            booking.setStatus(status);
        } else if("/response/mybooking/booking".equalsIgnoreCase(elementPath)) {
            // Appends the finished booking; a booking element missing its status child keeps
            // whatever status it had when created.
            myBookings.add(booking);
        } else if ("/response/Permissions/Role".equalsIgnoreCase(elementPath)) {
        	// Roles that share a name overwrite each other in the map, so only the last one with a
        	// given name is kept.
        	permissionRoles.put(role.getRoleName(), role);
        } else if ("/response/campaigns/campaign/unlock".equalsIgnoreCase(elementPath)) {
            campaign.setUnlock(true);
        } else if ("/response/campaigns/campaign".equalsIgnoreCase(elementPath)) {
            // Only the id is added to campaigns, once per campaign element, so repeated ids appear
            // more than once.
            campaigns.add(campaign.getId());
        } else if ("/response/campaigns".equalsIgnoreCase(elementPath)) {
        }
    }

    /**
     * Never null: it is created at construction and no setter replaces it.
     */
    @NonNull
    public List<String> getCampaigns() {
        return campaigns;
    }
}
