/*
 * Starts the app's launcher screen by placing a FunctionFragment in the activity's content view.
 */
package com.obledor.aiasker;

import android.os.Bundle;

/**
 * The launcher: shows the function list.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FunctionFragment())
                    .commit();
        }
    }
}
