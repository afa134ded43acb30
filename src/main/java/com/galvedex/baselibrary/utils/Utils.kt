/*
 * Shared helper object; its dialog's only button calls ConfigUtils.launchAppDetail with the app's
 * own package name.
 */
package com.galvedex.baselibrary.utils

import android.app.AlertDialog
import android.content.Context

object Utils {
    fun showUpdateDialog(context: Context, message: String) {
        with (AlertDialog.Builder(context)) {
            setTitle("Update")
            setMessage(message)
            setNegativeButton("update") { _, _ ->
                // Opens this app's page in the Play Store
                ConfigUtils.launchAppDetail(context, context.packageName, "com.android.vending")
            }
            // create() is the block's last expression, so with returns the built AlertDialog and
            // show() is called on it.
            create()
        }.show()
    }
}
