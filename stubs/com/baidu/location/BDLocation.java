/*
 * Stand-in for the Baidu location SDK's result (com.baidu.location): a position with its
 * coordinate type, accuracy radius and address.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String coorType;
    private final String radius;
    private final String province;
    private final String city;
    private final String district;

    public BDLocation(double latitude, double longitude, String coorType, String radius,
            String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** Latitude. */
    public double a() {
        return latitude;
    }

    /** Longitude. */
    public double b() {
        return longitude;
    }

    /** Coordinate type. */
    public String d() {
        return coorType;
    }

    /** Province. */
    public String g() {
        return province;
    }

    /** City. */
    public String h() {
        return city;
    }

    /** District. */
    public String i() {
        return district;
    }

    /** Accuracy radius in metres. */
    public String j() {
        return radius;
    }
}
