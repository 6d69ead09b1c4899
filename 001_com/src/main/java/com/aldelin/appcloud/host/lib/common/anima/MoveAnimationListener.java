/*
 * Receives incremental x and y offsets produced by a move.
 */
package com.aldelin.appcloud.host.lib.common.anima;

public interface MoveAnimationListener {

    void onMove(float deltaX, float deltaY);
}
