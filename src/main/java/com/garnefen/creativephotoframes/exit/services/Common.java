package com.garnefen.creativephotoframes.exit.services;

import java.util.ArrayList;

/**
 * The maker's cross-promotion lists, package names of its apps. The service that fills them is
 * not part of the app, so they stay empty unless something adds to them.
 */
public class Common {
    public static ArrayList<String> allAppsArrayList = new ArrayList<String>();
    public static ArrayList<String> withBannersArrayList = new ArrayList<String>();
    public static ArrayList<String> commonAllAppsArrayList = new ArrayList<String>();
    public static ArrayList<String> withoutBannersArrayList = new ArrayList<String>();
}
