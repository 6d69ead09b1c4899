/*
 * Receives a view's position, touch coordinates and scale factor changes.
 */
package com.aldelin.appcloud.host.lib.common.anima;

public interface GestureImageViewListener {

    void onPosition(float nowX, float nowY);

    void onTouch(float nowX, float nowY);

    void onScale(float scaleFactor);
}
