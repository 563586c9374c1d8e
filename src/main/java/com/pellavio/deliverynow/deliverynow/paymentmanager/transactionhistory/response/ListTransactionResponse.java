/*
 * Parses a transaction-history list response as a stream of start, attribute and end callbacks
 * keyed by the full tag path from /response. Each ActivityGroup start creates a
 * DNTransactionGroup, each transaction start a TransactionHistory, and nested photo, img, Order
 * and Delivery starts create their own objects; the fields hold only the current instance of each.
 * Attributes and child text fill the current objects, and each end tag links a finished child to
 * its parent, so one group is added to groupList per ActivityGroup. Paths match ignoring case.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.DNTransactionGroup;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.TransactionHistory;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ListTransactionResponse extends CloudResponse {
    /**
     * Current group being filled; set at each ActivityGroup start and read by every transaction
     * and totalcount callback, so those need an enclosing ActivityGroup.
     */
    private DNTransactionGroup transactionGroup;
    /**
     * Replaced at each transaction start; transactions already added to a group keep their data
     * because a new instance is created, not the old one reset.
     */
    private TransactionHistory transaction;
    private Photo photo;
    private ImageResource imgResource;
    private Order order;
    private ResDelivery resDelivery;
    /**
     * Result of the parse, in the order the ActivityGroup elements end; empty if the response has
     * none.
     */
    private List<DNTransactionGroup> groupList = new ArrayList<>();

    public ListTransactionResponse() {
    }

    public List<DNTransactionGroup> getGroupList() {
        return groupList;
    }

    @Override
    public void onStartElement(String tagPath, String attrsDump) {
        super.onStartElement(tagPath, attrsDump);

        if ("/response".equalsIgnoreCase(tagPath)) {
        } else if ("/response/ActivityGroup".equalsIgnoreCase(tagPath)) {
            transactionGroup = new DNTransactionGroup();
        } else if ("/response/ActivityGroup/Activities/transaction".equalsIgnoreCase(tagPath)) {
            transaction = new TransactionHistory();
        } else if ("/response/ActivityGroup/Activities/transaction/photo".equalsIgnoreCase(tagPath)) {
            photo = new Photo();
        } else if ("/response/ActivityGroup/Activities/transaction/photo/img".equalsIgnoreCase(tagPath)) {
            imgResource = new ImageResource();
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order".equalsIgnoreCase(tagPath)) {
            order = new Order();
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/Delivery".equalsIgnoreCase(tagPath)) {
            resDelivery = new ResDelivery();
        }
    }

    @Override
    public void onAttribute(String tagPath, String key, String value) {
        super.onAttribute(tagPath, key, value);

        if ("/response/ActivityGroup/Activities/transaction/amount/@value".equalsIgnoreCase(tagPath)) {
            // The value is parsed to an int through NumberParseUtils; what a non-numeric string
            // gives is up to that utility.
            transaction.setAmountValue(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/ActivityGroup/Activities/transaction/amount/@display".equalsIgnoreCase(tagPath)) {
            transaction.setAmountDisplay(value);
        } else if ("/response/ActivityGroup/Activities/@totalcount".equalsIgnoreCase(tagPath)) {
            // totalcount sits on the Activities element, so it is stored on the enclosing group
            // rather than a transaction; for example Activities totalcount="42" makes
            // getTotalTransactionCount return 42.
            transactionGroup.setTotalTransactionCount(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/ActivityGroup/Activities/transaction/@id".equalsIgnoreCase(tagPath)) {
            transaction.setId(value);
        } else if ("/response/ActivityGroup/Activities/transaction/photo/@id".equalsIgnoreCase(tagPath)) {
            photo.setId(value);
        } else if ("/response/ActivityGroup/Activities/transaction/photo/img/@width".equalsIgnoreCase(tagPath)) {
            imgResource.setWidth(value);
        } else if ("/response/ActivityGroup/Activities/transaction/photo/img/@height".equalsIgnoreCase(tagPath)) {
            imgResource.setHeight(value);
        } else if ("/response/ActivityGroup/Activities/transaction/Status/@color".equalsIgnoreCase(tagPath)) {
            transaction.setStatusColor(value);
        } else if ("/response/ActivityGroup/Activities/transaction/Value/@color".equalsIgnoreCase(tagPath)) {
            transaction.setAmountColorDisplay(value);
        } else if ("/response/ActivityGroup/Activities/transaction/Balance/@color".equalsIgnoreCase(tagPath)) {
            transaction.setBalanceColorDisplay(value);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/@Id".equalsIgnoreCase(tagPath)) {
            order.setOrderId(value);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/@code".equalsIgnoreCase(tagPath)) {
            order.setOrderCode(value);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/Delivery/@id".equalsIgnoreCase(tagPath)) {
            resDelivery.setResId(value);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/Delivery/@DeliveryId".equalsIgnoreCase(tagPath)) {
            resDelivery.setDeliveryId(value);
        }
    }


    @Override
    public void onEndElement(String tagPath, String attrsDump, String textInTag) {
        super.onEndElement(tagPath, attrsDump, textInTag);

        if ("/response/ActivityGroup".equalsIgnoreCase(tagPath)) {
            // The group is added only here, after its month and transactions have been read;
            // nothing in this class calls calculatePointCount, so amountCount stays zero unless a
            // caller runs it.
            groupList.add(transactionGroup);
        } else if ("/response/ActivityGroup/month".equalsIgnoreCase(tagPath)) {
            transactionGroup.setMonth(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/action".equalsIgnoreCase(tagPath)) {
            transaction.setAction(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/date".equalsIgnoreCase(tagPath)) {
            transaction.setDate(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/amount".equalsIgnoreCase(tagPath)) {

        } else if ("/response/ActivityGroup/Activities/transaction/unit".equalsIgnoreCase(tagPath)) {
            transaction.setUnit(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction".equalsIgnoreCase(tagPath)) {
            // The transaction joins the current group only when its end tag arrives, after its
            // photo, Order and text fields have been set.
            transactionGroup.addTransactions(transaction);
        } else if ("/response/ActivityGroup/Activities/transaction/photo".equalsIgnoreCase(tagPath)) {
            transaction.setPhoto(photo);
        } else if ("/response/ActivityGroup/Activities/transaction/photo/img".equalsIgnoreCase(tagPath)) {
            // The img URL is the element's text, so it is set at the end tag and the finished
            // image is added to the current photo; several img elements add several images.
            imgResource.setURL(textInTag);
            photo.add(imgResource);
        } else if ("/response/ActivityGroup/Activities/transaction/Status".equalsIgnoreCase(tagPath)) {
            transaction.setStatus(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/Value".equalsIgnoreCase(tagPath)) {
            // Value text also writes amountDisplay, so for a transaction with both amount/@display
            // and Value, whichever callback runs later sets the display string.
            transaction.setAmountDisplay(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/Balance".equalsIgnoreCase(tagPath)) {
            transaction.setBalanceDisplay(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order".equalsIgnoreCase(tagPath)) {
            transaction.setOrder(order);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/Delivery".equalsIgnoreCase(tagPath)) {
            // Delivery closes before Order, so resDelivery is attached to the current order before
            // that order is attached to the transaction.
            order.setResDelivery(resDelivery);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/Delivery/Name".equalsIgnoreCase(tagPath)) {
            resDelivery.setName(textInTag);
        } else if ("/response/ActivityGroup/Activities/transaction/DeliveryNow/Order/Delivery/Address".equalsIgnoreCase(tagPath)) {
            resDelivery.setAddress(textInTag);
        }
    }
}
