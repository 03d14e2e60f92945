package com.quanevan.service.user.model;

/** Where a user is: the coordinates and the area they lie in. */
public class SLocation implements java.io.Serializable {
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
}
