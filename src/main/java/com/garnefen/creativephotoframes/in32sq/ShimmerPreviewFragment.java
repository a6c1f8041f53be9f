/*
 * Shows a four-column grid of the items from databaseAdapter.getAllShimmerData() and downloads
 * missing ones, one at a time. A cell shows the local preview.jpg if present, else a remote
 * preview loaded by Picasso. Tapping a present item sets mulper's Cat and counter to 1 and calls
 * pickFromGallery; tapping a missing one appends its position to queue and enqueues its zip with
 * DownloadManager if none is running. A receiver on mulper.activity unzips each finished zip, pops
 * the queue head and starts the next, reading the downloadvalue, request and ZipName that Download
 * set. Banner and interstitial ads are loaded alongside.
 */
package com.garnefen.creativephotoframes.in32sq;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnefen.creativephotoframes.R;
import com.garnefen.creativephotoframes.ac12v.mulper;
import com.garnefen.creativephotoframes.ad32tr.DatabaseAdapter;
import com.garnefen.creativephotoframes.com54anim.ShimmerData;
import com.garnefen.creativephotoframes.ut44sl.AddOptimization;
import com.garnefen.creativephotoframes.ut44sl.AppPrefs;
import com.garnefen.creativephotoframes.ut44sl.Utils;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShimmerPreviewFragment extends Fragment implements InterstitialAdListener, View.OnClickListener {
    /**
     * Read once when the class loads; the receiver builds the downloaded zip's path from it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    public InterstitialAd interstitial;
    /**
     * Id that enqueue returned for the current download. The receiver queries this id whatever
     * download the broadcast was for, so a completion of another download only re-reads the
     * current one's status.
     */
    long downloadvalue;
    AppPrefs appPrefs;
    ImageView imgButtonAdd;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    String DIRName, ZipName;
    ArrayList<ShimmerData> arrayList;
    RecyclerView recycler_view;
    GridLayoutManager gridLayoutManager;
    public ShimmerAdapter gridAdapter;
    DatabaseAdapter databaseAdapter;
    /**
     * Positions in arrayList waiting for download, in tap order; index 0 is the one in progress.
     */
    ArrayList<Integer> queue;
    private com.facebook.ads.InterstitialAd interstitialAd;
    AdView adView;
    LinearLayout template_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.effect_fragment_preview, container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Utils.TestDeviceFB);
        AddOptimization.loadADAudiounce();


        FindControls(rootView);
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recycler_view.setLayoutManager(gridLayoutManager);

        // The adapter is handed this same list object, so it shows exactly the rows loaded here.
        arrayList.addAll(databaseAdapter.getAllShimmerData());
        gridAdapter = new ShimmerAdapter(getActivity(), arrayList);
        recycler_view.setAdapter(gridAdapter);
        // Cells bind during the first layout pass, after onCreateView returns, so queue exists
        // before onBindViewHolder or any click reads it.
        queue = new ArrayList<Integer>();


        template_container = rootView.findViewById(R.id.template_container);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Utils.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    template_container.removeAllViews();
                    template_container.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView makes a new banner, so this view's one is released with it.
        adView.destroy();
        super.onDestroyView();
    }

    private void FindControls(View rootView) {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        imgButtonAdd = rootView.findViewById(R.id.imgButtonAdd);
        arrayList = new ArrayList<ShimmerData>();
        appPrefs = new AppPrefs(getActivity());
        databaseAdapter = new DatabaseAdapter(getActivity());
        imgButtonAdd.setOnClickListener(this);
    }


    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (v.getId()) {
            case R.id.imgButtonAdd:
                MainFragment mainFragment = new MainFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.MainContainer, mainFragment)
                        .commit();
                break;
        }
    }

    public class ShimmerAdapter extends RecyclerView.Adapter<ShimmerAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<ShimmerData> arrayList;
        /**
         * True from the first download until the queue empties; while it is true, taps only add to
         * queue, so Download and registerReceiver run once per batch.
         */
        boolean currentDownloadingFlag = false;

        public ShimmerAdapter(Context mContext, ArrayList<ShimmerData> items) {
            this.mContext = mContext;
            this.arrayList = items;
        }

        @Override
        public ShimmerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.effect_card_view_list, viewGroup, false);
            // The RecyclerView's context replaces the one passed in; Picasso loads with it below.
            mContext = viewGroup.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final ShimmerAdapter.ViewHolder holder, final int position) {
            try {
                // URL form of the folder name: trimmed, with spaces as %20, so "Red Heart" becomes
                // "Red%20Heart"; pipname below keeps the spaces for local file checks.
                final String NewCategoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");

                String pipname = arrayList.get(position).getDirName();
                pipname = pipname.trim();

                // Reset on each bind, because notifyDataSetChanged rebinds cells whose item has
                // just been unpacked.
                holder.download_icon.setVisibility(View.VISIBLE);
                if (Utils.isFileFound(pipname, "preview.jpg")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file = new File(path + Utils.SDCardPath + pipname + "/preview.jpg");
                    Uri bmpUriFrame = Uri.fromFile(file);
                    holder.imageView.setImageURI(bmpUriFrame);

                } else {
                    Picasso.with(mContext)
                            .load(appPrefs.getALLDataURL() + Utils.FolderName + NewCategoryName + "/" + arrayList.get(position).getSmallpreview())
                            .into(holder.imageView);
                }

                // The progress overlay follows queue membership, so it survives rebinding,
                // including the notifyDataSetChanged after each unzip.
                if (queue.contains(position))
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                else
                    holder.LL_Progress.setVisibility(View.GONE);

                // The click handler reads the position back from this tag instead of the bound
                // parameter.
                holder.imageView.setTag("" + position);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = Integer.parseInt(v.getTag().toString());
                            String pipname = arrayList.get(pos).getDirName();
                            pipname = pipname.trim();
                            // Checked again at tap time, because the item may have been unpacked
                            // since this cell was bound.
                            if (Utils.isFileFound(pipname, "preview.jpg")) {
                                mulper.counter = 1;
                                mulper.Cat = 1;
                                mulper.pickFromGallery();
                                appPrefs.setPipName(pipname);
                            } else {
                                // A second tap on a waiting item does not queue it twice.
                                if (!queue.contains(pos))
                                    queue.add(pos);

                                // If a download is already running, this position waits in queue
                                // until the receiver starts it after the current one finishes.
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(pos);
                                    // Registered once for the whole queue. The receiver unregisters
                                    // it when the queue empties.
                                    mulper.activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                }

                                // Shown at once instead of waiting for a rebind.
                                holder.LL_Progress.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes each row its own view type, so a recycled holder is only
         * ever reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            protected ImageView imageView;
            protected ImageView download_icon;
            FrameLayout LL_Progress;

            public ViewHolder(View view) {
                super(view);
                imageView = itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = itemView.findViewById(R.id.download_icon);
                LL_Progress = itemView.findViewById(R.id.LL_Progress);
            }
        }

        private void Download(int position) {
            File direct = new File(Environment.getExternalStorageDirectory() + Utils.SDCardPath + Utils.CategoryName + "temp/");
            if (!direct.exists()) {
                direct.mkdirs();
            }

            downloadManager = (DownloadManager) mulper.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            ZipName = arrayList.get(position).getZipName().trim();
            // The URL is the base URL, Utils.FolderName, the folder name and the zip name, both
            // names with spaces as %20; ZipName keeps its spaces because it names the local file
            // the receiver opens.
            String WithoutSpaceZipName = arrayList.get(position).getZipName().trim().replaceAll(" ", "%20");
            DIRName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
            Uri downloadUri = Uri.parse(appPrefs.getALLDataURL() + Utils.FolderName + DIRName + "/" + WithoutSpaceZipName);
            request = new DownloadManager.Request(downloadUri);

            // Allowed over Wi-Fi or mobile data but not while roaming; the file is written in the
            // public external directory Utils.SDCardPath + "temp/" under the name ZipName.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(Utils.SDCardPath + "temp/", ZipName);
            // The system notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Replacing the stored id points the receiver at this download.
            downloadvalue = downloadManager.enqueue(request);
        }

        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadvalue);
                Cursor c = downloadManager.query(query);
                // If DownloadManager no longer knows the id, the cursor is empty and only close
                // runs.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Other statuses, such as running or paused, fall through unchanged, so the
                    // receiver waits for a later broadcast.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            request.setDescription("Please Wait ...");

                            File zipFile = new File(
                                    path + Utils.SDCardPath + "temp/" + ZipName);
                            // Unpacks into Utils.SDCardPath, the same root from which
                            // onBindViewHolder loads pipname + "/preview.jpg".
                            Utils.unzip(zipFile, path + Utils.SDCardPath);
                            boolean deleted = zipFile.delete();
                            if (!deleted)
                                request.setDescription("Download Complete");
                            // Start the next queued download, if any
                            try {
                                // queue holds Integers, but remove(0) takes the int overload and
                                // drops index 0, the position just finished.
                                queue.remove(0);
                                if (queue.size() != 0) {
                                    Log.e("Receiver ", " : Continue" + queue.get(0));
                                    Download(queue.get(0));
                                } else {
                                    currentDownloadingFlag = false;
                                }
                            } catch (Exception e) {
                            } finally {
                                // Runs even if the queue steps throw, so the finished cell is
                                // rebound: its overlay hides and, once unpacked, its local preview
                                // shows.
                                gridAdapter.notifyDataSetChanged();
                                // Unregisters only when nothing is left; otherwise the receiver
                                // stays registered for the download just started.
                                if (queue.size() == 0)
                                    mulper.activity.unregisterReceiver(downloadReceiver);
                                else Log.e("Receiver ", " : Continue");
                            }
                        } catch (IOException e) {
                            // A failed unzip is handled like a failed download: next drops the
                            // head and moves on.
                            e.printStackTrace();
                            next();
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        request.setDescription("Download failed");
                        next();
                    }
                }
                c.close();
            }

            /** Drops the head that could not be unzipped or downloaded and goes on with the queue. */
            private void next() {
                queue.remove(0);
                if (queue.size() != 0)
                    Download(queue.get(0));
                else {
                    currentDownloadingFlag = false;
                    mulper.activity.unregisterReceiver(downloadReceiver);
                }
                // Rebinding hides the dropped item's progress overlay and shows its download icon
                // again, so a later tap queues it anew.
                gridAdapter.notifyDataSetChanged();
            }

        };
    }

    /**
     * Creates an AdMob interstitial, requests it and shows it from onAdLoaded; the other callbacks
     * only call the base methods.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Utils.AM_INTERTITIAL);
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utils.TestDeviceID).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public void displayInterstitial() {
        try {
            // Shows only an ad that has finished loading; any exception is swallowed.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

    private void loadInterstitialAd() {
        // This fragment is the listener: onAdLoaded shows the ad at once and onError falls back to
        // displayAdMobInAd.
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Utils.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        displayAdMobInAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
