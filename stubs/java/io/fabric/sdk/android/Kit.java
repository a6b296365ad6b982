/*
 * Stand-in for Fabric's io.fabric.sdk.android.Kit, which no reachable registry serves: the type of
 * what Fabric.with() takes.
 */
package io.fabric.sdk.android;

/**
 * This class declares nothing, unlike Fabric's Kit, which makes each kit supply a version and an
 * identifier.
 */
public abstract class Kit {
}
