package com.kc.openset.config;

import android.content.Context;

import com.kc.openset.config.controller.OSETCustomController;
import com.kc.openset.listener.OSETInitListener;

/**
 * Stand-in for the ad SDK, which no registry serves: it shows no ads and reports a successful start.
 */
public class OSETSDK {
    private static final OSETSDK INSTANCE = new OSETSDK();

    public static OSETSDK getInstance() {
        return INSTANCE;
    }

    public OSETSDK setUserId(String userId) {
        return this;
    }

    public OSETSDK setCustomController(OSETCustomController customController) {
        return this;
    }

    public void init(Context context, String appKey, OSETInitListener listener) {
        listener.onSuccess();
    }
}
