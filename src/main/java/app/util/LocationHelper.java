/*
 * Starts a LocationClient and turns its first reported address into the default city. It derives
 * the city, street and province names and a "lat:lng" string, stores them in SpUtils, and then
 * reports them to the caller. A failure only forwards onFailed and leaves the stored city as it
 * was.
 */
package app.util;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import location.LocationClient;

/**
 * Locates the device. A fix becomes the default city (the default_* prefs and
 * longitude_latitude, "lat:lng"), then onLocated(city name, street, "lat:lng", province).
 */
public class LocationHelper {

    private LocationClient locationClient;

    public interface LocationCallback {
        void onLocated(String cityName, String street, String locationLatLng, String provinces);

        void onFailed();
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    public void startLocation(final Activity activity, final LocationCallback callback) {
        // Each call makes a new client, and getLocationClient returns the latest one.
        locationClient = new LocationClient(activity);
        locationClient.start(new LocationClient.Listener() {
            @Override
            public void onLocation(Location location, Address address) {
                // When the address has no locality, the province-level area stands in as the city.
                String city = TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
                String province = shortName(address.getAdminArea());
                String street = TextUtils.isEmpty(address.getSubLocality()) ? "" : address.getSubLocality();
                // Latitude comes first despite the key's name: 39.9 and 116.4 give "39.9:116.4".
                String latLng = location.getLatitude() + ":" + location.getLongitude();
                // default_city keeps the full name and default_city_name the shortened one. The
                // callback also receives the shortened name.
                SpUtils.putString(activity, "default_city", city);
                SpUtils.putString(activity, "default_city_name", shortName(city));
                SpUtils.putString(activity, "default_provinces", province);
                SpUtils.putString(activity, "longitude_latitude", latLng);
                callback.onLocated(shortName(city), street, latLng, province);
            }

            @Override
            public void onFailure() {
                callback.onFailed();
            }
        });
    }

    /** "北京市" or "广东省" as the API names them: "北京", "广东". */
    private static String shortName(String name) {
        // Strips only one suffix at the very end: "广西壮族自治区" becomes "广西壮族". null gives "".
        return name == null ? "" : name.replaceAll("(省|市|自治区|特别行政区)$", "");
    }
}
