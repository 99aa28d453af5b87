/*
 * Holds the app's package name and the store link built from it at class load.
 */
package net.obrevan.minigroup.workingtime.support;

public class AppIdentifiers {
    public static String packageName = "net.obrevan.minigroup.workingtime";
    public static String marketUrl = "market://details?id=" + packageName;
}
