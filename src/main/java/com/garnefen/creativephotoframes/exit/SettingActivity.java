package com.garnefen.creativephotoframes.exit;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnefen.creativephotoframes.exit.services.Common;

import java.util.ArrayList;

/** Lists the apps in the Common lists; a tap opens the app's store page. */
public class SettingActivity extends ListActivity {
    /**
     * Entries found in more than one list are kept, so they appear more than once.
     */
    ArrayList<String> apps = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apps.addAll(Common.allAppsArrayList);
        apps.addAll(Common.withBannersArrayList);
        apps.addAll(Common.commonAllAppsArrayList);
        apps.addAll(Common.withoutBannersArrayList);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, apps));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes apps directly because the adapter shows this same list.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position))));
    }
}
