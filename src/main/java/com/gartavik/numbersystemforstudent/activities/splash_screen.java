/*
 * Starts the store page for a non-empty "package" extra before it starts MainActivity, and
 * finishes either way, so back from the main screen never returns here; a missing or empty extra
 * skips the store page.
 */
package com.gartavik.numbersystemforstudent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Opens the store page of the "package" extra that a push message may carry, then the
 * main screen.
 */
public class splash_screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("package");
        if (!TextUtils.isEmpty(packageName)) {
            MainActivity.openAppInStore(this, packageName);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
