/*
 * Sets up process-wide state at start-up: on Android P and later attachBaseContext gives each
 * process its own WebView data directory suffix, then onCreate records the version code and device
 * id in SPUtils and initializes OSETSDK with the app key and a custom controller. The "aid" stored
 * here is what ApiTool's app-facing requests send as ai_uid, and versionCode is what
 * checkVersionUpdate sends, so both depend on onCreate having run.
 */
package com.obledor.aiasker;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.kc.openset.config.OSETSDK;
import com.kc.openset.config.controller.OSETCustomController;
import com.kc.openset.listener.OSETInitListener;
import com.galvedex.baselibrary.utils.Tool;

import java.util.List;

public class App extends Application {
   private static final String APPKEY="YOUR_OSET_APP_KEY";

    /**
     * Every capability check answers true, while every identifier getter supplies nothing itself:
     * empty strings, or null for the package list and location.
     */
    OSETCustomController osetCustomController=new OSETCustomController() {
        @Override
        public boolean canReadInstalledPackages() {
            return true;
        }

        @Override
        public boolean canReadLocation() {
            return true;
        }

        @Override
        public boolean canUseMacAddress() {
            return true;
        }

        @Override
        public boolean canUseNetworkState() {
            return true;
        }

        @Override
        public boolean canUseOaid() {
            return true;
        }

        @Override
        public boolean canUsePersonalizedAd() {
            return true;
        }

        @Override
        public boolean canUsePhoneState() {
            return true;
        }

        @Override
        public boolean canUseStoragePermission() {
            return true;
        }

        @Override
        public String getAndroidId() {
            return "";
        }

        @Override
        public String getImei() {
            return "";
        }

        @Override
        public List<String> getInstalledPackages() {
            return null;
        }

        @Override
        public Location getLocation() {
            return null;
        }

        @Override
        public String getMacAddress() {
            return "";
        }

        @Override
        public String getOaid() {
            return "";
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // setDataDirectorySuffix exists from API 28; it must be called before any WebView is
        // created in the process, which is why it sits in attachBaseContext, and it throws if
        // WebView was already initialized, hence the catch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.e("aaaaaa","进程名："+getProcessName());
            try {
                WebView.setDataDirectorySuffix(getProcessName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored as a string because ApiTool reads it back with getString.
        SPUtils.getInstance().put("versionCode",""+ Tool.getVersionCode(this));
        SPUtils.getInstance().put("aid", ApiTool.getDeviceId(this));
        OSETSDK.getInstance().setUserId("aaa").setCustomController(osetCustomController)
                .init(this, APPKEY, new OSETInitListener() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }
}
