/*
 * Gets one location fix from the platform LocationManager and reports it to a listener as a
 * BaseLocation, which adds an error code and text. It answers at once with the first last-known
 * position found among the enabled providers. Failing that, it asks the first enabled provider for
 * a single update delivered on the main looper. No provider and no permission are reported with
 * codes 2 and 12 instead of throwing. BaseLocation can also look up a place name for its
 * coordinates.
 */
package com.norsalia.dispatch.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.norsalia.dispatch.base.CommonApplication;

import java.io.IOException;
import java.util.List;

/** 单次定位 */
public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /** 取一次定位，有最近位置时直接返回，否则等待下一次定位 */
    public void onceLocate(OnLocationListener listener) {
        LocationManager manager = (LocationManager) CommonApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are returned, in the order the system lists them.
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                listener.onLocation(new BaseLocation(null, 2, "no location provider"));
                return;
            }
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // The first provider with any cached fix wins, however old that fix is.
                if (last != null) {
                    listener.onLocation(new BaseLocation(last, 0, ""));
                    return;
                }
            }
            // The listener is called only when this provider delivers a fix, and then on the main
            // thread.
            manager.requestSingleUpdate(providers.get(0), location -> listener.onLocation(new BaseLocation(location, 0, "")),
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            // The LocationManager calls above throw SecurityException when location permission is
            // not granted; this is reported as code 12.
            listener.onLocation(new BaseLocation(null, 12, "no location permission"));
        }
    }

    public interface OnLocationListener {
        void onLocation(BaseLocation baseLocation);
    }

    /** 定位结果，errorCode为0时定位成功 */
    public static class BaseLocation extends Location {
        private final int errorCode;
        private final String errorInfo;

        BaseLocation(Location location, int errorCode, String errorInfo) {
            // For a null location an empty Location with no provider is copied, so latitude and
            // longitude read as 0.
            super(location != null ? location : new Location(""));
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        /** 当前位置的地名，取不到时为空 */
        public String getPoiName() {
            try {
                // Geocoder.getFromLocation blocks while it looks the coordinates up and asks for
                // at most one address.
                List<Address> list = new Geocoder(CommonApplication.getInstance()).getFromLocation(getLatitude(), getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getFeatureName() != null) {
                    return list.get(0).getFeatureName();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty string covers an I/O failure, no address found, or an address without a
            // feature name.
            return "";
        }
    }
}
