package com.garnefen.creativephotoframes.ut44sl;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnefen.creativephotoframes.R;

/** The app's settings, in SharedPreferences. */
public class AppPrefs {
    private final Context context;
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ap74sf", Context.MODE_PRIVATE);
    }

    /** The content server's base URL, ending in "/". */
    public String getALLDataURL() {
        return prefs.getString("ALLDataURL", context.getString(R.string.all_data_url));
    }

    /** The name of the pack chosen for the next picture. */
    public void setPipName(String pipName) {
        prefs.edit().putString("PipName", pipName).apply();
    }
}
