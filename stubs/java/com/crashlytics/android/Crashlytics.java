/*
 * Stand-in for Fabric's Crashlytics kit, which no reachable registry serves: a Kit that reports
 * nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
