/*
 * Receives per-frame fling offsets, then one completion call when motion stops.
 */
package com.aldelin.appcloud.host.lib.common.anima;

public interface FlingAnimationListener {

    void onMove(float deltaX, float deltaY);

    void onComplete();
}
