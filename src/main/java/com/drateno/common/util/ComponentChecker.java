/*
 * Checks whether the app's manifest declares every named activity, service or receiver. Each
 * public method passes the matching PackageManager flag to check, which collects the declared
 * component names and compares the given list against them. Each missing name is logged as an
 * error, and the result is true only when none is missing.
 */
package com.drateno.common.util;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drateno.util.common.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks that the app's manifest declares the components an ad network needs, and logs each one it lacks.
 */
public final class ComponentChecker {

    private ComponentChecker() {
    }

    public static boolean checkActivities(Context context, List<String> names) {
        return check(context, names, PackageManager.GET_ACTIVITIES, "activity");
    }

    public static boolean checkServices(Context context, List<String> names) {
        return check(context, names, PackageManager.GET_SERVICES, "service");
    }

    public static boolean checkReceivers(Context context, List<String> names) {
        return check(context, names, PackageManager.GET_RECEIVERS, "receiver");
    }

    private static boolean check(Context context, List<String> names, int flag, String kind) {
        Set<String> declared = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
            // The flag picks which PackageInfo array to read; any flag other than the activities
            // or services flag falls through to receivers.
            ComponentInfo[] components = flag == PackageManager.GET_ACTIVITIES ? info.activities
                    : flag == PackageManager.GET_SERVICES ? info.services : info.receivers;
            if (components != null) {
                for (ComponentInfo component : components) {
                    declared.add(component.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, declared stays empty, so every name is reported
            // missing.
            Logger.error("ComponentChecker, " + e.getMessage());
        }
        // An empty names list leaves this true.
        boolean all = true;
        for (String name : names) {
            if (!declared.contains(name)) {
                all = false;
                Logger.error("ComponentChecker, AndroidManifest.xml 缺少 " + kind + ": " + name);
            }
        }
        return all;
    }
}
