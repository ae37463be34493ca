/*
 * Stand-in for the AMap location SDK (not served by any registry here): a position with the
 * province and city found for it, or an error code (0 is success) with its explanation.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String province;
    private String city;

    public AMapLocation(Location location) {
        super(location);
    }

    void setAddress(String province, String city) {
        this.province = province;
        this.city = city;
    }

    void setError(int errorCode, String errorInfo, String locationDetail) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
