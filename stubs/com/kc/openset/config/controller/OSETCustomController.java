package com.kc.openset.config.controller;

import android.location.Location;

import java.util.List;

/**
 * Stand-in for the ad SDK's privacy controller: what the app lets the SDK read.
 */
public abstract class OSETCustomController {
    public abstract boolean canReadInstalledPackages();

    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUseNetworkState();

    public abstract boolean canUseOaid();

    public abstract boolean canUsePersonalizedAd();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseStoragePermission();

    public abstract String getAndroidId();

    public abstract String getImei();

    public abstract List<String> getInstalledPackages();

    public abstract Location getLocation();

    public abstract String getMacAddress();

    public abstract String getOaid();
}
