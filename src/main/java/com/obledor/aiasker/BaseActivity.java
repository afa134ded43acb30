/*
 * Gives subclasses a context field that onCreate sets to the activity itself, so it is null until
 * super.onCreate has run.
 */
package com.obledor.aiasker;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
    }
}
