/*
 * Declares the platform services the game uses: sign-in, achievements, score submission and
 * display, and rating.
 */
package com.tellanix.growto2048.GameWorld;

public interface PlayServices {
    void signIn();
    void signOut();
    boolean isSignedIn();
    void unlockAchievement();
    void showAchievement();
    void submitScore(int score);
    void showScore();
    void rateGame();
}
