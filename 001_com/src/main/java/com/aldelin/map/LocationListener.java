/*
 * Callback that LocationClient calls on the main thread for each location.
 */
package com.aldelin.map;

public interface LocationListener {


    void onReceiveLocation(Location location);
}
