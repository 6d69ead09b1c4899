package com.aldelin.appcloud.host.lib.common.anima;

/**
 * Called repeatedly with the time elapsed since the previous call; the animation stops once it
 * returns false.
 */
public interface Animation {

    /**
     * @param imageView the view to update
     * @param deltaTimeInMilliseconds passed time since previous update call
     * @return true if the animation must be continued
     */
    boolean update(GestureImageView imageView, long deltaTimeInMilliseconds);
}
