/*
 * Stand-in for TalkingData's currency and charge tracking (see TalkingDataGA): calls are logged,
 * not sent.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onReward(double amount, String reason) {
        TalkingDataGA.log("onReward " + amount + " " + reason);
    }

    public static void onChargeRequest(String orderId, String item, double amount,
            String currency, double virtualAmount, String paymentType) {
        TalkingDataGA.log("onChargeRequest " + orderId + " " + item + " " + amount + " "
                + currency + " " + virtualAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.log("onChargeSuccess " + orderId);
    }
}
