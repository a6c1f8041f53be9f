package com.garnefen.creativephotoframes.com54anim;

/** A frame pack: its folder on the content server, its zip there and its small preview. */
public class ShimmerData {
    private final String dirName, zipName, smallpreview;

    public ShimmerData(String dirName, String zipName, String smallpreview) {
        this.dirName = dirName;
        this.zipName = zipName;
        this.smallpreview = smallpreview;
    }

    public String getDirName() {
        return dirName;
    }

    public String getZipName() {
        return zipName;
    }

    public String getSmallpreview() {
        return smallpreview;
    }
}
