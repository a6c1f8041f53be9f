package com.garnefen.creativephotoframes.ac12v;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.garnefen.creativephotoframes.R;
import com.garnefen.creativephotoframes.in32sq.MainFragment;

/**
 * The launcher: shows the home screen in MainContainer. Cat and counter tell the next gallery pick
 * what it is for and how many pictures it takes.
 */
public class mulper extends FragmentActivity {
    public static mulper activity;
    public static int Cat, counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // The packs are downloaded to and unzipped on external storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new MainFragment()).commit();
    }

    /** Starts the system's picture picker for a result, with Cat as the request code. */
    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, counter > 1);
        activity.startActivityForResult(intent, Cat);
    }
}
