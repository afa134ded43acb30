package com.kc.openset.listener;

/**
 * Stand-in for the ad SDK's start callback.
 */
public interface OSETInitListener {
    void onError(String msg);

    void onSuccess();
}
