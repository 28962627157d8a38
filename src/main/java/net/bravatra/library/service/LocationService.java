package net.bravatra.library.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import cn.com.ixvemex.kids.common.OperateSharePreferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.bravatra.library.utils.Log;

/**
 * 发布界面打开期间定位：把经纬度和地址（省市区街道）、城市、区县存到OperateSharePreferences，发布时带上地址。
 */
public class LocationService extends Service implements LocationListener {
    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.i("无法定位: " + e.getMessage());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        OperateSharePreferences sp = OperateSharePreferences.getInstance();
        sp.setUserLocationLatitude(String.valueOf(location.getLatitude()));
        sp.setUserLocationLongitude(String.valueOf(location.getLongitude()));
        try {
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder line = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    line.append(address.getAddressLine(i));
                }
                sp.setUserLocationAddress(line.toString());
                sp.setUserLocationCity(address.getLocality() != null ? address.getLocality() : "");
                sp.setUserLocationDistrict(address.getSubLocality() != null ? address.getSubLocality() : "");
            }
        } catch (IOException e) {
            Log.i("无法取得地址: " + e.getMessage());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
