/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location). This device has no location
 * service of its own: setLocation gives the location that the client reports, and without one it
 * reports none.
 */
package com.baidu.location;

public class LocationClientOption {

    String addressType;
    String coorType;
    int priority;
    String productName;
    int scanSpanMillis;
    boolean openGps;
    BDLocation location;

    /** The address detail wanted, e.g. "all". */
    public void b(String addressType) {
        this.addressType = addressType;
    }

    /** The coordinate type, e.g. "bd09ll". */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    public void b(int priority) {
        this.priority = priority;
    }

    public void c(String productName) {
        this.productName = productName;
    }

    public void a(int scanSpanMillis) {
        this.scanSpanMillis = scanSpanMillis;
    }

    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    /** The location that the client reports. */
    public void setLocation(BDLocation location) {
        this.location = location;
    }
}
