/*
 * Holds global debug switches and a shared in-memory log, routing messages to the Android log
 * under one tag and, when logging is also on, into log. isValidUser restricts use to listed device
 * identifiers when userProtected is set.
 */
package com.raltavel.RSL;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RSLDebug {

    /**
     * Grows for the life of the process; println and print append only while debugging and logging
     * are both on.
     */
    public static final StringBuffer log = new StringBuffer();
    public static boolean debugging = false;
    public static boolean userProtected = false;
    public static String deviceId;
    public static boolean lockNetworkToBuild = false;
    public static boolean netDebugging = false;
    /**
     * These copy debugging once, at class initialisation; assigning debugging later leaves them
     * unchanged.
     */
    public static boolean showFrameRate = debugging;
    public static boolean logging = showFrameRate;
    public static boolean showGestures = debugging;
    public static boolean glDebugging = debugging;
    public static boolean tracing = debugging;
    public static boolean quickLaunch = debugging;

    public static final String TAG = "REQUIEM";
    /**
     * Identifiers accepted by isValidUser, compared ignoring case.
     */
    private static String[] userList = {
        "000000000000000",
        "358279016833194",
        "355752021286270",
        "A0000015B9F99A",
        "358279014247579",
        "358279011521547",
        "355752022230103",
        "358279011047873",
        "358279013797053",
        "358279019751542",
        "A0000015B67E52",
        "358279011102892",
        "355752027842209",
        "358279019880614",
        "352779030055993",
        "357988021994541",
        "356914020630317",
        "353027030693531",
        "355752020765787",
        "A0000015CF2DB1",
        "A0000015BB2991",
        "A0000015D1B570",
        "357988020673302",
        "351680031571221",
        "358279019517836",
        "355752020220866",
        "357988020684796",
        "355752021748828"
    };

    /**
     * Dereferences null on purpose to get an exception whose stack trace records the caller's
     * path, then reports it.
     */
    public static void dumpStack() {
        try {
            ((Object) null).toString();

        } catch (NullPointerException ex) {
            RSLDebug.printStackTrace(ex);
        }
    }

    /**
     * Returns true when userProtected is false. Otherwise it reads the device identifier through
     * RSLMainApp.app and returns true only on a userList match, and false when the identifier is
     * null.
     */
    public static boolean isValidUser() {
        boolean result = true;

        if (userProtected) {
            deviceId = ((TelephonyManager) RSLMainApp.app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            RSLDebug.println("deviceId " + deviceId);

            result = false;

            if (deviceId != null) {

                for (int i = 0; i < userList.length; i++) {

                    if (deviceId.equalsIgnoreCase(userList[i])) {
                        RSLDebug.println("-------------->USER FOUND: " + deviceId + "!");


                        result = true;
                        break;
                    }
                }

                if (result == false) {
                    RSLDebug.println("-------------->INVALID USER: " + deviceId + "...");
                }
            }
        }

        return result;
    }

    public static void print(String s) {

        if (debugging) {
            Log.d(TAG, s);

            if (logging) {
                log.append(s);
            }
        }
    }

    /**
     * The trace goes to the Android log when debugging is on, and is appended to log only when
     * debugging and logging are both off.
     */
    public static void printStackTrace(Throwable t) {
        StringWriter str = new StringWriter();
        t.printStackTrace(new PrintWriter(str));

        if (debugging) {
            println(str.toString());

        } else if ( ! logging) {
            log.append(str.toString());
        }
    }

    public static void println(Object o) {

        if (debugging) {
            Log.d(TAG, o.toString());

            if (logging) {
                log.append(o.toString());
            }
        }
    }

    /**
     * Unlike print and println(Object), this overload adds a newline to log entries.
     */
    public static void println(String s) {

        if (debugging) {
            Log.d(TAG, s);

            if (logging) {
                log.append(s + "\n");
            }
        }
    }
}
