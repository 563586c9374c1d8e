/*
 * Parses the response for a single transaction with the same path-keyed start, attribute and end
 * callbacks, rooted at /response/transaction instead of under ActivityGroup. A start tag creates
 * the transaction or its photo, img, Order, Delivery or TopUp object; attributes and child text
 * fill them, and end tags link each finished child to its parent. getTransaction returns the
 * result, which is null when the response has no transaction element. Compared with the list
 * parser it also reads the status code, Code and the TopUp source and fee, but not Balance.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopUpModel;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.TransactionHistory;
import com.pellavio.utils.NumberParseUtils;

public class TransactionResponse extends CloudResponse {
    /**
     * Built at the transaction start and returned as it is by getTransaction; if several
     * transaction elements appear, only the last one is kept.
     */
    private TransactionHistory transaction;
    private Photo photo;
    /**
     * Current TopUp details; created at the TopUp start and attached to the transaction at its
     * end, after Source and Fee have filled it.
     */
    private TopUpModel topUpModel;
    private ImageResource imgResource;
    private Order order;
    private ResDelivery resDelivery;

    public TransactionResponse() {
    }

    public TransactionHistory getTransaction() {
        return transaction;
    }

    @Override
    public void onStartElement(String tagPath, String attrsDump) {
        super.onStartElement(tagPath, attrsDump);

        if ("/response".equalsIgnoreCase(tagPath)) {
        } else if ("/response/transaction".equalsIgnoreCase(tagPath)) {
            transaction = new TransactionHistory();
        } else if ("/response/transaction/photo".equalsIgnoreCase(tagPath)) {
            photo = new Photo();
        } else if ("/response/transaction/photo/img".equalsIgnoreCase(tagPath)) {
            imgResource = new ImageResource();
        } else if ("/response/transaction/DeliveryNow/Order".equalsIgnoreCase(tagPath)) {
            order = new Order();
        } else if ("/response/transaction/DeliveryNow/Order/Delivery".equalsIgnoreCase(tagPath)) {
            resDelivery = new ResDelivery();
        } else if ("/response/transaction/TopUp".equalsIgnoreCase(tagPath)) {
            topUpModel = new TopUpModel();
        }
    }

    @Override
    public void onAttribute(String tagPath, String key, String value) {
        super.onAttribute(tagPath, key, value);

        // The whole path is matched ignoring case, so @Id and @id both reach setId.
        if ("/response/transaction/@Id".equalsIgnoreCase(tagPath)) {
            transaction.setId(value);
        } else if ("/response/transaction/@status".equalsIgnoreCase(tagPath)) {
            // The status attribute goes to the status code, while the Status element's text goes
            // to setStatus in onEndElement; both are kept.
            transaction.setStatusCode(value);
        } else if ("/response/transaction/amount/@value".equalsIgnoreCase(tagPath)) {
            // Parsed through NumberParseUtils into the int amount value, which is kept apart from
            // the display strings.
            transaction.setAmountValue(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/transaction/amount/@display".equalsIgnoreCase(tagPath)) {
            transaction.setAmountDisplay(value);
        } else if ("/response/transaction/photo/@id".equalsIgnoreCase(tagPath)) {
            photo.setId(value);
        } else if ("/response/transaction/photo/img/@width".equalsIgnoreCase(tagPath)) {
            imgResource.setWidth(value);
        } else if ("/response/transaction/photo/img/@height".equalsIgnoreCase(tagPath)) {
            imgResource.setHeight(value);
        } else if ("/response/transaction/Status/@color".equalsIgnoreCase(tagPath)) {
            transaction.setStatusColor(value);
        } else if ("/response/transaction/Value/@color".equalsIgnoreCase(tagPath)) {
            transaction.setAmountColorDisplay(value);
        } else if ("/response/transaction/DeliveryNow/Order/@Id".equalsIgnoreCase(tagPath)) {
            order.setOrderId(value);
        } else if ("/response/transaction/DeliveryNow/Order/@code".equalsIgnoreCase(tagPath)) {
            order.setOrderCode(value);
        } else if ("/response/transaction/DeliveryNow/Order/Delivery/@id".equalsIgnoreCase(tagPath)) {
            resDelivery.setResId(value);
        } else if ("/response/transaction/DeliveryNow/Order/Delivery/@DeliveryId".equalsIgnoreCase(tagPath)) {
            resDelivery.setDeliveryId(value);
        }
    }


    @Override
    public void onEndElement(String tagPath, String attrsDump, String textInTag) {
        super.onEndElement(tagPath, attrsDump, textInTag);
        if ("/response/transaction/action".equalsIgnoreCase(tagPath)) {
            transaction.setAction(textInTag);
        } else if ("/response/transaction/Code".equalsIgnoreCase(tagPath)) {
            transaction.setCode(textInTag);
        } else if ("/response/transaction/date".equalsIgnoreCase(tagPath)) {
            transaction.setDate(textInTag);
        } else if ("/response/transaction/amount".equalsIgnoreCase(tagPath)) {
            // amountDisplay can be set three ways: amount/@display, amount text and Value text;
            // whichever of these callbacks comes last decides the string shown.
            transaction.setAmountDisplay(textInTag);
        } else if ("/response/transaction/unit".equalsIgnoreCase(tagPath)) {
            transaction.setUnit(textInTag);
        } else if ("/response/transaction/photo".equalsIgnoreCase(tagPath)) {
            transaction.setPhoto(photo);
        } else if ("/response/transaction/photo/img".equalsIgnoreCase(tagPath)) {
            // The img text is the URL; each finished img is added to the current photo, so several
            // img elements give several images.
            imgResource.setURL(textInTag);
            photo.add(imgResource);
        } else if ("/response/transaction/Status".equalsIgnoreCase(tagPath)) {
            transaction.setStatus(textInTag);
        } else if ("/response/transaction/Value".equalsIgnoreCase(tagPath)) {
            transaction.setAmountDisplay(textInTag);
        } else if ("/response/transaction/TopUp".equalsIgnoreCase(tagPath)) {
            // Source and Fee end before TopUp, so the model is complete when it is attached.
            transaction.setTopUpModel(topUpModel);
        } else if ("/response/transaction/TopUp/Source".equalsIgnoreCase(tagPath)) {
            topUpModel.setSource(textInTag);
        } else if ("/response/transaction/TopUp/Fee".equalsIgnoreCase(tagPath)) {
            topUpModel.setFee(textInTag);
        } else if ("/response/transaction/DeliveryNow/Order".equalsIgnoreCase(tagPath)) {
            transaction.setOrder(order);
        } else if ("/response/transaction/DeliveryNow/Order/Delivery".equalsIgnoreCase(tagPath)) {
            // Delivery is attached to its order before the Order end attaches that order to the
            // transaction.
            order.setResDelivery(resDelivery);
        } else if ("/response/transaction/DeliveryNow/Order/Delivery/Name".equalsIgnoreCase(tagPath)) {
            resDelivery.setName(textInTag);
        } else if ("/response/transaction/DeliveryNow/Order/Delivery/Address".equalsIgnoreCase(tagPath)) {
            resDelivery.setAddress(textInTag);
        }
    }
}
