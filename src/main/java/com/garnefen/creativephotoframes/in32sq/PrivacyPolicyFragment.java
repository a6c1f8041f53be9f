/*
 * Shows a static policy layout with no logic of its own. MainFragment places it in MainContainer
 * on the back stack.
 */
package com.garnefen.creativephotoframes.in32sq;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnefen.creativephotoframes.R;

/** The privacy policy. */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
