/*
 * Stand-in for the location SDK's client (a device service): one fix from Android's
 * LocationManager (the last known one of any provider), named through Android's Geocoder. It
 * answers later on the main thread; no permission, no fix or no place name is a failure.
 */
package location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class LocationClient {

    public interface Listener {
        void onLocation(Location location, Address address);

        void onFailure();
    }

    private final Context context;
    private final Geocoder geocoder;
    private boolean stopped;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void start(final Listener listener) {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped) return;
            Location fix = null;
            Address address = null;
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (fix == null || location.getTime() > fix.getTime())) fix = location;
                }
                if (fix != null) {
                    List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) address = found.get(0);
                }
            } catch (Exception ignored) {
            }
            if (address == null) {
                listener.onFailure();
            } else {
                listener.onLocation(fix, address);
            }
        });
    }

    public void stop() {
        stopped = true;
    }
}
