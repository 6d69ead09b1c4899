/*
 * Receives zoom scale with its focus point, then a completion call.
 */
package com.aldelin.appcloud.host.lib.common.anima;

public interface ZoomAnimationListener {

    void onZoom(float scale, float pointX, float pointY);

    void onComplete();
}
