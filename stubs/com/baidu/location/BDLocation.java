/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location service that is not
 * rebuilt: a location with coordinates and the address parts this app reads (empty when unknown).
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** A description of the place; the stand-in knows no place names, so it is empty. */
    public String getLocationDescribe() {
        return "";
    }
}
