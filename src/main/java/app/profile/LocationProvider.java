package app.profile;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.quanevan.service.social.model.LocationResponse;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.app.AppConfig;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's location: the latest fix of its location providers, and the area (province, city,
 * district) that the geocoder finds for it.
 */
public class LocationProvider {
    /** Told the location found, or null (and no response) when there is no fix or no area. */
    public interface LocationListener {
        void onLocation(SLocation result, LocationResponse response);
    }

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider instance() {
        return INSTANCE;
    }

    public void requestLocation(LocationListener listener) {
        SLocation location = locate(AppConfig.appContext);
        LocationResponse response = null;
        if (location != null) {
            response = new LocationResponse();
            response.location = location;
        }
        listener.onLocation(location, response);
    }

    private static SLocation locate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
            }
        } catch (SecurityException notAllowed) {
            return null;
        }
        if (fix == null || !Geocoder.isPresent()) return null;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) return null;
            Address address = found.get(0);
            SLocation location = new SLocation();
            location.latitude = fix.getLatitude();
            location.longitude = fix.getLongitude();
            location.province = address.getAdminArea();
            location.city = address.getLocality();
            location.district = address.getSubLocality();
            return location;
        } catch (IOException noAnswer) {
            return null;
        }
    }
}
