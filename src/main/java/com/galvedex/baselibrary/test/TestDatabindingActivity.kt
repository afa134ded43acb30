/*
 * Test screen that inflates a data-binding layout and writes a fixed string into its text view
 * through the generated binding class.
 */
package com.galvedex.baselibrary.test

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.galvedex.baselibrary.R
import com.galvedex.baselibrary.databinding.ActivityTestDatabindingBinding

class TestDatabindingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_databinding)
        // Inflates the layout again as content and returns the generated binding, whose textview
        // field maps to the view with that id.
        val binding = DataBindingUtil.setContentView<ActivityTestDatabindingBinding>(this, R.layout.activity_test_databinding)
        binding.textview.setText("adfad")
    }
}
