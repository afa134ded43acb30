package com.galvedex.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ConfigUtils {
    /**
     * Opens the store page of appPkg in the store app marketPkg.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        intent.setPackage(marketPkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
