/*
 * Checks with Robolectric that MainActivity opens on the Events screen with a date picker and a
 * six-row race-type list whose titles and icons match in order. It also checks that the banner ad
 * view joins the main layout once when an ad loads and leaves it when one fails; the test drives
 * this by calling the ad listener itself.
 */
package com.telvelio.TheHotTip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnEventsWithTheDatePickerAndTheSixRaceTypes() {
        // setup() carries the activity through create, start and resume, so its views exist before
        // the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Events", activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.raceDatePicker));

        String[] titles = {"Horse AUS/NZ", "Harness AUS/NZ", "GreyHound AUS/NZ", "Horse USA", "Horse ASIA",
                "Horse International"};
        int[] icons = {R.drawable.horses_g, R.drawable.harness_g, R.drawable.greyhounds_g, R.drawable.horses_g,
                R.drawable.horses_g, R.drawable.horses_g};
        ListView list = activity.findViewById(R.id.racetype_list_view);
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so each
            // row's text and icon come from position i alone.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.racetype_list_title)).getText().toString());
            ImageView icon = row.findViewById(R.id.racetype_list_image);
            // The drawable's shadow records the resource it was loaded from; the last three types
            // reuse horses_g, so only the first three icons differ.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theBannerIsAddedOnceWhenAnAdLoadsAndRemovedWhenOneFails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner is reached through the activity's adView field by reflection; setAccessible
        // lifts the access check on it.
        Field field = MainActivity.class.getDeclaredField("adView");
        field.setAccessible(true);
        AdView adView = (AdView) field.get(activity);
        LinearLayout main = activity.findViewById(R.id.activity_main);
        // Before any ad has loaded, the banner belongs to no layout.
        assertNull(adView.getParent());

        // The ads SDK can't answer here, so the test reports to the listener as the SDK would.
        AdListener listener = adView.getAdListener();
        listener.onAdLoaded();
        // A second load must not add the banner again: its parent stays the main layout, and the
        // child count stays 2, the one other child plus the banner.
        listener.onAdLoaded();
        assertSame(main, adView.getParent());
        assertEquals(2, main.getChildCount());

        // After a failure the banner is detached, leaving the main layout with its single other
        // child.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertNull(adView.getParent());
        assertEquals(1, main.getChildCount());
    }
}
