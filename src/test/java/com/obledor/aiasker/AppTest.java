/*
 * Starts the app under Robolectric and checks what its startup stored in SPUtils' default
 * preferences: versionCode as the string "6", and aid equal to ApiTool.getDeviceId for the same
 * Application.
 */
package com.obledor.aiasker;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startStoresVersionCodeAndDeviceId() {
        // Robolectric creates the app's Application before the test body runs, so its startup code
        // has already stored both values; the cast fails unless that Application is an App.
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("6", SPUtils.getInstance().getString("versionCode"));
        assertEquals(ApiTool.getDeviceId(app), SPUtils.getInstance().getString("aid"));
    }
}
