/*
 * Stand-in for TalkingData's item tracking (see TalkingDataGA): calls are logged, not sent.
 */
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onUse(String item, int number) {
        TalkingDataGA.log("onUse " + item + " " + number);
    }
}
