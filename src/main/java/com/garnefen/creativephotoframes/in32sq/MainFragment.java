/*
 * Inflates a screen of three tiles and several icon buttons, sizes them from the display's pixel
 * height and width, and requests an AdMob smart banner that is put into its container only once it
 * has loaded. Every tap goes through the single onClick switch, which replaces the fragment in
 * R.id.MainContainer, sets mulper's Cat and counter before calling pickFromGallery, starts another
 * activity or calls a Utils helper. FindControl must run before initViewBounds, because
 * initViewBounds reads the views that FindControl assigns.
 */
package com.garnefen.creativephotoframes.in32sq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnefen.creativephotoframes.R;
import com.garnefen.creativephotoframes.ac12v.mulper;
import com.garnefen.creativephotoframes.ac12v.vgal;
import com.garnefen.creativephotoframes.exit.SettingActivity;
import com.garnefen.creativephotoframes.exit.services.Common;
import com.garnefen.creativephotoframes.ut44sl.AddOptimization;
import com.garnefen.creativephotoframes.ut44sl.Utils;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainFragment extends Fragment implements View.OnClickListener{

    /**
     * Made anew by each FindControl call and put on screen only from onAdLoaded; onDestroyView
     * releases it.
     */
    AdView adView;
    RelativeLayout RL_BannerAd;
    LinearLayout ll_MagicEffect,ll_PhotoEditor,ll_PhotoFilter;
    ImageView ic_MoreApp,ic_logo,imgmagic,imgeditor,imgfilter,ic_privacy,ic_MyWork;
    TextView txtRateMe;
    Display display;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main1, container, false);

        // An exception in any step skips every later step, including the SDK setup, and is
        // swallowed here; the view is still returned, possibly with views left unsized or without
        // listeners.
        try {
            FindControl(rootView);
            initViewBounds();

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Utils.TestDeviceFB);
            AddOptimization.loadADAudiounce();

        } catch (Exception e) {
        }

        return rootView;
    }

    private void FindControl(View rootView) {
        ll_MagicEffect=rootView.findViewById(R.id.ll_MagicEffect);
        ll_PhotoEditor=rootView.findViewById(R.id.ll_PhotoEditor);
        ll_PhotoFilter=rootView.findViewById(R.id.ll_PhotoFilter);
        ic_MoreApp=rootView.findViewById(R.id.ic_MoreApp);
        ic_logo=rootView.findViewById(R.id.ic_logo);

        imgmagic=rootView.findViewById(R.id.imgmagic);
        imgeditor=rootView.findViewById(R.id.imgeditor);
        imgfilter=rootView.findViewById(R.id.imgfilter);
        RL_BannerAd=rootView.findViewById(R.id.adViewContainer);
        ic_privacy=rootView.findViewById(R.id.ic_privacy);
        ic_MyWork=rootView.findViewById(R.id.ic_MyWork);

        ic_privacy.setOnClickListener(this);
        ic_MyWork.setOnClickListener(this);

        txtRateMe=rootView.findViewById(R.id.txtRateMe);

        ll_MagicEffect.setOnClickListener(this);
        ll_PhotoEditor.setOnClickListener(this);
        ll_PhotoFilter.setOnClickListener(this);
        ic_MoreApp.setOnClickListener(this);

        txtRateMe.setOnClickListener(this);

        // The banner is built in code, so nothing is added to RL_BannerAd until onAdLoaded runs.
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
                    // Clearing first also detaches adView if an earlier onAdLoaded already added
                    // it, so the addView below does not fail because the banner still has a
                    // parent.
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViewBounds() {

        RelativeLayout.LayoutParams rlparam;
        // Sizes below are fractions of the default display's raw pixel size; each expression
        // multiplies before dividing, so integer division loses at most one pixel.
        display = getActivity().getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();

        // Square logo with a side of 30% of the height: 576 px with a 76 px top margin on a 1920
        // px tall screen (4 * 1920 / 100 = 76.8, truncated).
        rlparam = new RelativeLayout.LayoutParams(30 * height / 100,30 * height / 100);
        rlparam.setMargins(0,4 * height / 100,0,0);
        rlparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ic_logo.setLayoutParams(rlparam);

        rlparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both margins are taken from width: 32 px left and 324 px top on 1080x1920.
        rlparam.setMargins(3 * width / 100,30 * width / 100,0,0);
        ll_MagicEffect.setLayoutParams(rlparam);

        // Side tile images are 15% of the height (288 px on 1920) and take their width from the
        // image; the centre tile image below gets 25% (480 px).
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,15 * height / 100);
        llparam.gravity = Gravity.CENTER;
        imgmagic.setLayoutParams(llparam);

        rlparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The centre tile sits higher than the side tiles: 20% of the width (216 px on 1080)
        // against their 30% (324 px).
        rlparam.setMargins(0,20 * width / 100,0,0);
        ll_PhotoEditor.setLayoutParams(rlparam);

        llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,25 * height / 100);
        llparam.gravity = Gravity.CENTER;
        imgeditor.setLayoutParams(llparam);

        rlparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Mirror of the magic tile: pinned to the right edge with the same 3% side margin and 30%
        // top margin, both taken from width.
        rlparam.setMargins(0, 30 * width / 100, 3 * width / 100, 0);
        ll_PhotoFilter.setLayoutParams(rlparam);

        llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,15 * height / 100);
        llparam.gravity = Gravity.CENTER;
        imgfilter.setLayoutParams(llparam);

    }


    @Override
    public void onDestroyView() {
        // Each onCreateView makes a new banner, so this view's one is released with it.
        if (adView != null)
            adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Manager that holds this fragment, so the replacements below swap it out of
        // R.id.MainContainer.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction;
        switch (v.getId()) {

            case R.id.ic_MoreApp:
                // If any of the four Common lists has entries, the activity is replaced by
                // SettingActivity with the "Exit Dialog" extra. Otherwise Utils.moreApps is
                // called.
                if (Common.allAppsArrayList.size() != 0 || Common.withBannersArrayList.size() !=  0 || Common.commonAllAppsArrayList.size() != 0 || Common.withoutBannersArrayList.size() != 0) {

                    getActivity().finish();
                    Intent next = new Intent(getActivity(), SettingActivity.class);
                    next.putExtra("Exit Dialog", "OnClick");
                    startActivity(next);
                    // Called right after startActivity, so the slide animation applies to this
                    // transition.
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();

                } else {
                    Utils.moreApps(getActivity());
                }

                break;

            case R.id.ll_MagicEffect:
                AddOptimization.loadADAudiounce();
                ShimmerPreviewFragment shimmerPreviewFragment=new ShimmerPreviewFragment();
                fragmentTransaction=fragmentManager.beginTransaction();
                // Added to the back stack, so Back returns here. ShimmerPreviewFragment's add button
                // replaces without one.
                fragmentTransaction.replace(R.id.MainContainer, shimmerPreviewFragment).addToBackStack(null).commit();
                break;

            case R.id.ll_PhotoEditor:
                // Each pick sets its own Cat/counter pair before calling pickFromGallery: editor
                // 2/4, filter 3/1, and a downloaded item in ShimmerPreviewFragment 1/1.
                mulper.Cat=2;
                mulper.counter=4;
                mulper.pickFromGallery();

                break;

            case R.id.ll_PhotoFilter:
                mulper.Cat=3;
                mulper.counter=1;
                mulper.pickFromGallery();

                break;


            case R.id.txtRateMe:
                Log.e("rating Click",""+getActivity().getPackageName());
                Utils.ratingDialog(getActivity());
                break;

            case R.id.ic_privacy:
                PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                fragmentTransaction = fragmentManager.beginTransaction();
                // With the back stack entry, Back returns from the policy page to this screen.
                fragmentTransaction.replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
            case R.id.ic_MyWork:

                // finish only asks for that activity to end; when it is this fragment's host,
                // getActivity() still returns it for the Intent built next.
                mulper.activity.finish();
                Intent intent=new Intent(getActivity(), vgal.class);
                startActivity(intent);

                break;
        }
    }

}
