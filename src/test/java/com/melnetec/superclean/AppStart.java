/*
 * Robolectric smoke test that runs MainActivity through setup and feeds it a Wi-Fi-enabled
 * broadcast. It then drains the main looper, prints every visible non-empty text in the window,
 * and checks that the line built from Build.MODEL is among them.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches MainActivity under Robolectric and prints what the home screen shows.
 * Run alone with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A device hands the sticky Wi-Fi state broadcast to every new receiver: here Wi-Fi is on.
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Runs the receiver and any UI work it posted, so the texts gathered below are current.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Home screen:\n  " + String.join("\n  ", texts));
        // An exact match on the whole label, using Build.MODEL as Robolectric reports it.
        assertTrue(texts.contains("手机型号：" + android.os.Build.MODEL));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view prunes its whole subtree, so children of a hidden parent are never
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The walk is depth-first, so texts come out in view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
