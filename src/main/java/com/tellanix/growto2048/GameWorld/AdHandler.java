/*
 * Callbacks the game uses to show or hide full-screen and bottom ads.
 */
package com.tellanix.growto2048.GameWorld;

public interface AdHandler {
    void showFullAds(final boolean show);
    void showBottomAds(final boolean show);

    boolean fullAdsFinished();
}
