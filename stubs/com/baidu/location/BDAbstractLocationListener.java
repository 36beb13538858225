package com.baidu.location;

/**
 * Stand-in for Baidu location's listener: receives each fix.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
