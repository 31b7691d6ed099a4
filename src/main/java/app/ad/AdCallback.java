package app.ad;

/**
 * What an ad network tells the splash screen.
 */
public interface AdCallback {

    /** The ad is over (or none can be shown): the splash may move on. */
    void onStart();

    /** false: an ad is on screen or was clicked, so the splash holds. */
    void setCanJump(boolean canJump);
}
