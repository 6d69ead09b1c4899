// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (the Baidu SDK is not served by any registry).
package com.baidu.location;

/**
 * Receives the results of a LocationClient, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
