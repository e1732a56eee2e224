/*
 * Runs the app inside Robolectric after registering launcher apps with the shadow package manager,
 * then prints what the list holds. MainActivityTest also calls install before each activity start.
 * start reads the apps property and installs those packages, then builds MainActivity through its
 * lifecycle. It then reads each row back as AppInfo.
 */
package com.welnelio;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.AppInfo;

/**
 * Starts the app with Robolectric as its host: installs the launcher apps named by the system
 * property apps (package:Label,package:Label), starts MainActivity and prints each row's label.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Installs each package:Label as an app with one MAIN/LAUNCHER activity, as a phone holds it.
     */
    public static void install(String apps) {
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : apps.split(",")) {
            // The limit of 2 keeps any further colons in the label. For example,
            // "org.example.alpha:alpha" gives package org.example.alpha and label alpha. An entry
            // with no colon has no parts[1] and throws ArrayIndexOutOfBoundsException.
            String[] parts = app.split(":", 2);
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = parts[0];
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = parts[0];
            packageInfo.applicationInfo.nonLocalizedLabel = parts[1];
            packageManager.installPackage(packageInfo);
            // The activity is always the package name plus ".MainActivity"; MainActivityTest
            // removes this same component to leave a package without a launch intent.
            ComponentName activity = new ComponentName(parts[0], parts[0] + ".MainActivity");
            packageManager.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(activity, filter);
        }
    }

    @Test
    public void start() {
        String apps = System.getProperty("apps", "");
        // An empty property is skipped because "".split(",") yields one empty entry with no colon,
        // which install could not parse.
        if (!apps.isEmpty())
            install(apps);
        // setup() runs the lifecycle up to a visible activity, so the list is filled before its
        // rows are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++)
            System.out.println(((AppInfo) list.getItemAtPosition(i)).label);
    }
}
