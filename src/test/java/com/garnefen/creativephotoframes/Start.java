/*
 * Launches mulper through Robolectric's setup and prints the visible view tree under MainContainer
 * to standard output, one line per view with its id name, size and any text. It asserts nothing,
 * so it fails only if the launch or the printing throws.
 */
package com.garnefen.creativephotoframes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnefen.creativephotoframes.ac12v.mulper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start example: launches the app as Android starts a launcher and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        mulper activity = Robolectric.buildActivity(mulper.class).setup().get();
        print(activity.findViewById(R.id.MainContainer), "");
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. A view with no id
     * prints its class name instead. Each level of children is indented two more spaces than its
     * parent.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
