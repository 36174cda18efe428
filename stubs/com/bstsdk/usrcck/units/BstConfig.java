// Stand-in for the channel SDK's configuration: the app id that BstSDKManager.init reads.
package com.bstsdk.usrcck.units;

public class BstConfig {
    public static String APP_ID = "";
}
