/*
 * Builds one Deal from a streamed XML booking response by reacting to start, attribute and end
 * callbacks for paths under /Deal. onStartElement creates an empty model object for each opening
 * element. onAttribute writes attribute values into the object just created. onEndElement stores
 * text values and, when a container closes, links the finished child into its parent. Working
 * objects such as weekDay, fixDay, lstHour and hour are shared fields reused by the NotAvail and
 * Valid branches, so the parser depends on elements being properly nested, each inner element
 * closing before its container.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.Constraint;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Deposit;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.tablenow.models.Time;
import com.pellavio.tablenow.models.TimeRange;
import com.pellavio.tablenow.models.WeekAndFixDays;
import com.pellavio.tablenow.models.WeekDay;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class TableBookingResponse extends TNBaseResponse {

    private Deal deal;
    private WeekDay weekDay;
    /**
     * Hold the weekday and fixed-day rules collected for the NotAvail and Valid blocks
     * respectively; each is attached to constraint when its block closes.
     */
    private WeekAndFixDays notAvail;
    private WeekAndFixDays vail;
    /**
     * Time slots of whichever WeekDay or FixDay is open; a new list is made at each Time start, so
     * each day keeps the list it received when its own Time closed.
     */
    private ArrayList<Time> lstHour;
    private WeekDay fixDay;
    private TimeRange dateRange;
    /**
     * Closed-date ranges from NotAvail/DateRange; each Range is appended when it closes, and the
     * whole list goes onto the deal rather than onto notAvail.
     */
    private List<TimeRange> lstDateRangeOff;
    private ArrayList<WeekDay> notAvailFixDays;
    private ArrayList<WeekDay> vaildFixDays;
    private ArrayList<WeekDay> notAvailWeekdays;
    private ArrayList<WeekDay> vaildWeekdays;
    private Constraint constraint;
    private Tag tag;
    private Deposit deposit;
    /**
     * Slot filled by its From, To and Step text; it is added to lstHour only when its Hour closes,
     * after those children have been set.
     */
    private Time hour;

    @Override
    protected String getPrefixPath() {
        return "/response/TableBooking";
    }

    @Override
    public void onStartElement(String path, String localName) {
        // Base handling runs first for every path, then at most one branch below creates a fresh
        // object.
        super.onStartElement(path, localName);

        if (mapKey("/Deal", path)) {
            // A new Deal replaces any earlier one, so if a response held several Deal elements
            // getDeal would return only the last.
            deal = new Deal();
        } else if (mapKey("/Deal/Constraint", path)) {
            constraint = new Constraint();
        } else if (mapKey("/Deal/Deposit", path)) {
            deposit = new Deposit();
        } else if (mapKey("/Deal/Constraint/NotAvail", path)) {
            notAvail = new WeekAndFixDays();
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays", path)) {
            notAvailWeekdays = new ArrayList<WeekDay>();
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange", path)) {
            lstDateRangeOff = new ArrayList<TimeRange>();
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange/Range", path)) {
            dateRange = new TimeRange();
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay", path)) {
            // The same weekDay field also serves Valid weekdays; the previous day is already in
            // its list when a new one starts, because WeekDay closes before the next one opens.
            weekDay = new WeekDay();
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time", path)) {
            // Fresh list for each Time block, so a later day's slots never land in a list already
            // handed to an earlier day.
            lstHour = new ArrayList<Time>();
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour", path)) {
            hour = new Time();
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays", path)) {
            notAvailFixDays = new ArrayList<>();
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay", path)) {
            fixDay = new WeekDay();
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Time", path)) {
            lstHour = new ArrayList<Time>();
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour", path)) {
            hour = new Time();
        } else if (mapKey("/Deal/Constraint/Valid", path)) {
            vail = new WeekAndFixDays();
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays", path)) {
            vaildWeekdays = new ArrayList<WeekDay>();
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay", path)) {
            weekDay = new WeekDay();
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time", path)) {
            lstHour = new ArrayList<Time>();
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour", path)) {
            hour = new Time();
        } else if (mapKey("/Deal/Constraint/Valid/FixDays", path)) {
            vaildFixDays = new ArrayList<WeekDay>();
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay", path)) {
            fixDay = new WeekDay();
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time", path)) {
            lstHour = new ArrayList<Time>();
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour", path)) {
            hour = new Time();
        } else if (mapKey("/Deal/Tag", path)) {
            tag = new Tag();
        }

    }

    @Override
    public void onAttribute(String path, String localName, String att) {
        super.onAttribute(path, localName, att);

        // Relies on onStartElement having created deal, and dateRange for the Range attributes,
        // before these attributes arrive; otherwise these setters run on null.
        if (mapKey("/Deal/@Id", path)) {
            deal.setId(att);
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange/Range/@from", path)) {
            dateRange.setFrom(att);
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange/Range/@to", path)) {
            dateRange.setTo(att);
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange/Range/@denyMsg", path)) {
            // The denyMsg text is kept as the range's name.
            dateRange.setName(att);
        }
    }

    @Override
    public void onEndElement(String path, String localName, String element) {
        // Base handling runs first, then at most one branch below stores text or links a finished
        // child.
        super.onEndElement(path, localName, element);

        if (mapKey("/Deal/Discount", path)) {
            deal.setDiscount(element);
        } else if (mapKey("/Deal/Title", path)) {
            deal.setTitle(element);
        } else if (mapKey("/Deal/Text", path)) {
            // Text is kept as the offer text, so whichever of Text and OfferText closes last wins.
            deal.setOfferText(element);
        } else if (mapKey("/Deal/OfferText", path)) {
            deal.setOfferText(element);
        } else if (mapKey("/Deal/Desc", path)) {
            deal.setDesc(element);
        } else if (mapKey("/Deal/Tag", path)) {
            tag.setValue(element);
            // The tag object comes from the Tag start; only its text value is filled here before
            // it is linked to the deal.
            deal.setTag(tag);
        } else if (mapKey("/Deal/Constraint", path)) {
            // NotAvail, Valid, MaxAdult and MaxChildren all close inside Constraint and write into
            // this same object, so the deal receives it with whatever of those appeared.
            deal.setConstraint(constraint);
        } else if (mapKey("/Deal/HasTimeOut", path)) {
            // ignored
        } else if (mapKey("/Deal/Status", path)) {
            // ignored
        } else if (mapKey("/Deal/Constraint/NotAvail", path)) {
            constraint.setNotAvail(notAvail);
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange", path)) {
            // Closed ranges are stored on the deal directly, not on the constraint.
            deal.setLstDateRangeOff(lstDateRangeOff);
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays", path)) {
            notAvail.setWeekDays(notAvailWeekdays);
        } else if (mapKey("/Deal/Constraint/NotAvail/DateRange/Range", path)) {
            // Each Range is added after its from, to and denyMsg attributes were set on it.
            lstDateRangeOff.add(dateRange);
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay", path)) {
            notAvailWeekdays.add(weekDay);
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Day", path)) {
            // Day arrives as text and is converted with NumberParseUtils.
            weekDay.setDay(NumberParseUtils.newInstance().parseInt(element));
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time", path)) {
            // Each Hour was added as it closed, so the day receives its complete slot list here.
            weekDay.setHours(lstHour);
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour", path)) {
            lstHour.add(hour);
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/From", path)) {
            hour.setFrom(element);
        } else if (mapKey("/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/To", path)) {
            hour.setTo(element);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays", path)) {
            notAvail.setFixDays(notAvailFixDays);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay", path)) {
            notAvailFixDays.add(fixDay);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Date", path)) {
            fixDay.setDate(element);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Time", path)) {
            fixDay.setHours(lstHour);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour", path)) {
            lstHour.add(hour);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/From", path)) {
            hour.setFrom(element);
        } else if (mapKey("/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/To", path)) {
            hour.setTo(element);
        } else if (mapKey("/Deal/Constraint/Valid", path)) {
            constraint.setVail(vail);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays", path)) {
            vail.setWeekDays(vaildWeekdays);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay", path)) {
            vaildWeekdays.add(weekDay);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Day", path)) {
            weekDay.setDay(NumberParseUtils.newInstance().parseInt(element));
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time", path)) {
            weekDay.setHours(lstHour);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour", path)) {
            lstHour.add(hour);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/From", path)) {
            hour.setFrom(element);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/To", path)) {
            hour.setTo(element);
        } else if (mapKey("/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/Step", path)) {
            // Step text such as "15m" has every m removed, giving "15" and a step of 15; this uses
            // Integer.parseInt directly, so text still not numeric after removal, such as "1h",
            // throws NumberFormatException. Step has a branch only for Valid slots.
            hour.setStep(Integer.parseInt(element.replaceAll("m", "")));
        } else if (mapKey("/Deal/Constraint/Valid/FixDays", path)) {
            // The fixed days collected for Valid are linked here; each FixDay was added to
            // vaildFixDays as it closed.
            vail.setFixDays(vaildFixDays);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay", path)) {
            vaildFixDays.add(fixDay);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Date", path)) {
            fixDay.setDate(element);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time", path)) {
            fixDay.setHours(lstHour);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour", path)) {
            lstHour.add(hour);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/From", path)) {
            hour.setFrom(element);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/To", path)) {
            hour.setTo(element);
        } else if (mapKey("/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/Step", path)) {
            hour.setStep(Integer.parseInt(element.replaceAll("m", "")));
        } else if (mapKey("/Deal/Constraint/MaxAdult", path)) {
            // MaxAdult and MaxChildren write into the constraint created at the Constraint start.
            constraint.setMaxAdult(NumberParseUtils.newInstance().parseInt(element));
        } else if (mapKey("/Deal/Constraint/MaxChildren", path)) {
            constraint.setMaxChildren(NumberParseUtils.newInstance().parseInt(element));
        } else if (mapKey("/Deal/Deposit", path)) {
            // Amount and Unit close inside Deposit, so the deposit is filled before being
            // attached.
            deal.setDeposit(deposit);
        } else if (mapKey("/Deal/Deposit/Amount", path)) {
            deposit.setAmount(NumberParseUtils.newInstance().parseInt(element));
        } else if (mapKey("/Deal/Deposit/Unit", path)) {
            deposit.setUnit(element);
        }
    }

    /**
     * @return the parsed {@link Deal}, null if none was parsed
     */
    public Deal getDeal() {
        return this.deal;
    }
}
