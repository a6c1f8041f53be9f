package com.garnefen.creativephotoframes;

import android.app.DownloadManager;
import android.graphics.ImageDecoder;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/** Gives Robolectric's host the device's behaviour where the app relies on it. */
public class Android9Host {

    /** A device running an app that targets 28 takes any folder under external storage. */
    @Implements(DownloadManager.Request.class)
    public static class Request extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            setDestinationFromBase(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
            return request;
        }
    }

    /** ImageView.setImageURI decodes a file through this native call, which Robolectric's legacy decoder lacks. */
    @Implements(ImageDecoder.class)
    public static class Decoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }
}
