/*
 * Holds one month of the account transaction history: a month label, a total count that is set
 * from outside, the transactions added one at a time, and an amount sum that stays 0 until
 * calculatePointCount runs.
 */
package com.pellavio.ui.functions.accountbalance.transaction.model;

import java.util.ArrayList;
import java.util.List;

public class TransactionGroup {
    String month;
    int totalTransactionCount;
    int amountCount;

    List<Transaction> transactions = new ArrayList<>();


    public List<Transaction> getTransactions() {
        return transactions;
    }

    public void setMonth(String month) {
        this.month = month;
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

    /**
     * Adds each transaction's amount value onto amountCount without resetting it first, so call it
     * once, after all transactions are added.
     */
    public void calculatePointCount() {
        for (int i = 0; i < transactions.size(); i++) {
            amountCount += transactions.get(i).getAmountValue();
        }
    }

    public int getAmountCount() {
        return amountCount;
    }

    public void addTransactions(Transaction transactions) {
        this.transactions.add(transactions);
    }
}
