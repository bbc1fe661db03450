/*
 * A plain holder of location fields as text, filled and read through its getters and setters;
 * every field is null until it is set.
 */
package melon.south.com.loginlibrary.bean;

/**
 * The user's last location fix, sent with login and register requests.
 */
public class LocationModule {
    /**
     * The address parts run from country down through province, city and district to street.
     */
    private String city;
    private String country;
    private String district;
    /**
     * Coordinates are kept as strings, so no number parsing or rounding happens here.
     */
    private String latitude;
    private String longitude;
    private String locationDescribe;
    private String province;
    private String street;
    /**
     * The underscore in the field and accessor names means a serializer that works from field or
     * property names writes the key as system_type.
     */
    private String system_type;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLocationDescribe() { return locationDescribe; }
    public void setLocationDescribe(String locationDescribe) { this.locationDescribe = locationDescribe; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getSystem_type() { return system_type; }
    public void setSystem_type(String system_type) { this.system_type = system_type; }
}
