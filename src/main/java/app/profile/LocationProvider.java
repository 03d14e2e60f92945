// Stands in for the device's location service (there is no device here): the device's fix is the
// location that its settings hold (AppConfig.settings.location).
package app.profile;

import android.text.TextUtils;

import com.quanevan.service.social.model.LocationResponse;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.app.AppConfig;

/** The device's location: its area (province, city, district) and coordinates. */
public class LocationProvider {
    /** Told the location found, or null (and no response) when the device has no fix. */
    public interface LocationListener {
        void onLocation(SLocation result, LocationResponse response);
    }

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider instance() {
        return INSTANCE;
    }

    public void requestLocation(LocationListener listener) {
        SLocation location = parse(AppConfig.settings.location);
        LocationResponse response = null;
        if (location != null) {
            response = new LocationResponse();
            response.location = location;
        }
        listener.onLocation(location, response);
    }

    /** "province,city,district,latitude,longitude"; anything else is no fix. */
    private static SLocation parse(String setting) {
        String[] parts = TextUtils.isEmpty(setting) ? new String[0] : setting.split(",");
        if (parts.length != 5) return null;
        SLocation location = new SLocation();
        location.province = parts[0].trim();
        location.city = parts[1].trim();
        location.district = parts[2].trim();
        try {
            location.latitude = Double.parseDouble(parts[3].trim());
            location.longitude = Double.parseDouble(parts[4].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return location;
    }
}
