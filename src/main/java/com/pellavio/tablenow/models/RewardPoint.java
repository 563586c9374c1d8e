package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Reward point summary of the user; a section missing from the answer stays null.
 */
public class RewardPoint implements Serializable {
    public AccountBalance accountBalance;
    public TotalPoint totalPoint;
    public RedeemedPoints redeemedPoints;
    public RedeemablePoints redeemablePoints;
}
