package com.galvedex.baselibrary.databinding;

import android.view.View;
import android.widget.TextView;

import com.galvedex.baselibrary.R;

/**
 * The binding that the data-binding compiler makes from layout/activity_test_databinding.xml.
 */
public class ActivityTestDatabindingBinding {
    private final View root;
    public final TextView textview;

    private ActivityTestDatabindingBinding(View root, TextView textview) {
        this.root = root;
        this.textview = textview;
    }

    public View getRoot() {
        return root;
    }

    public static ActivityTestDatabindingBinding bind(View root) {
        return new ActivityTestDatabindingBinding(root, root.findViewById(R.id.textview));
    }
}
