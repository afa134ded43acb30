/*
 * Holds the single TextView that has the id textview under a root view. bind is the only way to
 * build it, because the constructor is private.
 */
package com.galvedex.baselibrary.databinding;

import android.view.View;
import android.widget.TextView;

import com.galvedex.baselibrary.R;

/**
 * The binding that the data-binding compiler makes from layout/activity_test_databinding.xml.
 */
public class ActivityTestDatabindingBinding {
    public final TextView textview;

    private ActivityTestDatabindingBinding(TextView textview) {
        this.textview = textview;
    }

    public static ActivityTestDatabindingBinding bind(View root) {
        // findViewById returns null when the root has no view with this id, so textview can be
        // null.
        return new ActivityTestDatabindingBinding(root.findViewById(R.id.textview));
    }
}
