/*
 * Stand-in for TalkingData's player account (see TalkingDataGA): calls are logged, not sent.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {
    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.log("setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setLevel(int level) {
        TalkingDataGA.log("setLevel " + accountId + " " + level);
    }
}
