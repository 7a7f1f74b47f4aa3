/*
 * Stand-in for the Vungle publisher 5.x init callback (see VunglePub).
 */
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable e);
}
