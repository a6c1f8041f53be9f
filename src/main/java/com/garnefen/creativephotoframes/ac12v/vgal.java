/*
 * Lists the files in the My Work folder on external storage once, in onCreate, and shows each file
 * as an image in a grid. Every cell gets a newly built ImageView loaded from the file's URI.
 */
package com.garnefen.creativephotoframes.ac12v;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnefen.creativephotoframes.R;
import com.garnefen.creativephotoframes.ut44sl.Utils;

import java.io.File;

/** My Work: a grid of the pictures saved in the app's My Work folder. */
public class vgal extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgal);
        // listFiles returns null when the folder is missing or cannot be read, so the empty array
        // fallback gives an empty grid.
        File[] files = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + Utils.MyWorkFolder).listFiles();
        GridView grid = findViewById(R.id.gridMyWork);
        // Resource id 0 is passed because getView builds its own view and never inflates one.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files == null ? new File[0] : files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so scrolling creates a new view for each cell.
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageURI(Uri.fromFile(getItem(position)));
                return image;
            }
        });
    }
}
