package com.bytedance.ttgame.module.loccom.api;

/**
 * Where the user is: country (name), province, city and the ISO country code.
 */
public class LocationInfo {
    public String country = "";
    public String province = "";
    public String city = "";
    public String countryCode = "";

    @Override
    public String toString() {
        return "LocationInfo{country='" + country + "', province='" + province + "', city='" + city
                + "', countryCode='" + countryCode + "'}";
    }
}
