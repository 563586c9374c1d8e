/*
 * Collects the transactions of one group read from a response, with a month label and a total
 * count reported by the server. calculatePointCount sums each transaction's amount value into
 * amountCount, starting from whatever amountCount already holds, so a second call adds the whole
 * sum again.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model;

import java.util.ArrayList;
import java.util.List;

public class DNTransactionGroup {
    List<TransactionHistory> transactions = new ArrayList<>();
    int amountCount;
    String month;
    int totalTransactionCount;

    public DNTransactionGroup() {
    }
    /**
     * Returns the list itself, so callers that change it change this group.
     */
    public List<TransactionHistory> getTransactions() {
        return transactions;
    }

    public void setMonth(String displayText) {
        this.month = displayText;
    }
    public String getMonth() {
        return month;
    }

    public void setTotalTransactionCount(int totalTransactionCount) {
        this.totalTransactionCount = totalTransactionCount;
    }

    public int getTotalTransactionCount() {
        return totalTransactionCount;
    }

    public void calculatePointCount() {
        for (int i = 0; i < this.transactions.size(); i++) {
            int curTotal = amountCount;
            this.amountCount = (curTotal + transactions.get(i).getAmountValue());
        }
    }

    public int getAmountCount() {
        return amountCount;
    }

    public void addTransactions(TransactionHistory transaction) {
        transactions.add(transaction);
    }
}
