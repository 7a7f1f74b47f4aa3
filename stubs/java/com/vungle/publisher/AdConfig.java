/*
 * Stand-in for the Vungle publisher 5.x play options (see VunglePub); there is no sound to set.
 */
package com.vungle.publisher;

public class AdConfig {
    public void setSoundEnabled(boolean soundEnabled) {
    }
}
