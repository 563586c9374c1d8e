/*
 * Builds the list of monthly transaction groups from a streamed XML response whose callbacks
 * report each node by its path. A start event for a group or a transaction creates a new current
 * object. Attribute events fill in the numeric amounts and the group's total count. End events set
 * text fields, attach the finished transaction to the current group, and append the finished group
 * to the list. The current group and transaction are shared between callbacks, so each must be
 * opened by its start event before its attributes and children arrive.
 */
package com.pellavio.ui.functions.accountbalance.transaction.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.accountbalance.transaction.model.Transaction;
import com.pellavio.ui.functions.accountbalance.transaction.model.TransactionGroup;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponse extends CloudResponse {
    /**
     * Filled in document order; each group is added when its closing tag is seen.
     */
    private List<TransactionGroup> groupList = new ArrayList<>();
    private TransactionGroup transactionGroup;
    private Transaction transaction;

    public List<TransactionGroup> getGroupList() {
        return groupList;
    }

    @Override
    public void onStartElement(String xpath, String value) {
        super.onStartElement(xpath, value);
        if (!"/response".equalsIgnoreCase(xpath)) {
            if ("/response/transactiongroup".equalsIgnoreCase(xpath)) {
                transactionGroup = new TransactionGroup();
            } else if ("/response/transactiongroup/transactions/transaction".equalsIgnoreCase(xpath)) {
                transaction = new Transaction();
            }
        }
    }

    @Override
    public void onAttribute(String xpath, String key, String value) {
        super.onAttribute(xpath, key, value);
        // Any exception in these branches is printed and that attribute is skipped, so a value
        // that fails to parse leaves its field as it was.
        try {
            if ("/response/transactiongroup/transactions/transaction/amount/@value".equalsIgnoreCase(xpath)) {
                transaction.setAmountValue(NumberParseUtils.newInstance().parseInt(value));
            } else if ("/response/transactiongroup/transactions/transaction/amount/@display".equalsIgnoreCase(xpath)) {
                transaction.setAmountDisplay(value);
            } else if ("/response/transactiongroup/transactions/@totalcount".equalsIgnoreCase(xpath)) {
                transactionGroup.setTotalTransactionCount(NumberParseUtils.newInstance().parseInt(value));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEndElement(String xpath, String key, String value) {
        super.onEndElement(xpath, key, value);
        if ("/response/transactiongroup".equalsIgnoreCase(xpath)) {
            groupList.add(transactionGroup);
        } else if ("/response/transactiongroup/month".equalsIgnoreCase(xpath)) {
            transactionGroup.setMonth(value);
        } else if ("/response/transactiongroup/transactions/transaction/action".equalsIgnoreCase(xpath)) {
            transaction.setAction(value);
        } else if ("/response/transactiongroup/transactions/transaction/date".equalsIgnoreCase(xpath)) {
            transaction.setDate(value);
        } else if ("/response/transactiongroup/transactions/transaction/amount".equalsIgnoreCase(xpath)) {
            // amount is read from its attributes
        } else if ("/response/transactiongroup/transactions/transaction/unit".equalsIgnoreCase(xpath)) {
            transaction.setUnit(value);
        } else if ("/response/transactiongroup/transactions/transaction".equalsIgnoreCase(xpath)) {
            transactionGroup.addTransactions(transaction);
        }
    }
}
