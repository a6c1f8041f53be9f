/* Stand-in for the app's ad-audience setup, which goes with the ad SDKs stood in beside it. */
package com.garnefen.creativephotoframes.ut44sl;

public class AddOptimization {
    public static void loadADAudiounce() {
    }
}
