/*
 * Runs MainActivity end to end against FeedStub's local HTTP server: a test picks a day and a race
 * type, taps through tracks, races and runners, and reads the rows each list shows, including
 * which texts are red. FeedStub.serve sets feed.url once for the class, before any activity
 * starts. Each test then builds a fresh activity, and every tap is followed by idling the main
 * looper so that posted results and fragment changes land before the assertions.
 */
package com.telvelio.TheHotTip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelio.TheHotTip.DataModel.RaceDay;
import com.telvelio.TheHotTip.DataModel.RaceTrack;
import com.telvelio.TheHotTip.RaceType.RaceType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import feed.FeedStub;

/**
 * Drives MainActivity against the feed stand-in, whose data is stubs/feed/feed-data.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceFeedTest {
    /**
     * These are positions in the race-type list. RANDWICK is a position in the track list, which
     * shows the tracks sorted by name, although the feed sends Randwick first.
     */
    private static final int HORSE_AUS_NZ = 0;
    private static final int GREYHOUND_AUS_NZ = 2;
    private static final int RANDWICK = 2;

    private MainActivity activity;

    @BeforeClass
    public static void serveFeed() throws Exception {
        FeedStub.serve();
    }

    @Before
    public void openApp() {
        // The feeds download as soon as they are executed; onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView tracksOn(int raceType, int dayOfDecember) {
        DatePicker picker = activity.findViewById(R.id.raceDatePicker);
        // updateDate takes a zero-based month, so 11 is December. The day decides which feed rows
        // the tracks come from: on day 20 the feed has none.
        picker.updateDate(2026, 11, dayOfDecember);
        return click(R.id.racetype_list_view, raceType, R.id.racetracks_list_view);
    }

    private ListView click(int listId, int position, int nextListId) {
        ListView list = activity.findViewById(listId);
        // performItemClick fires the list's item listener. Idling then runs everything queued on
        // the main looper, such as the download's onPostExecute and fragment transactions.
        shadowOf(list).performItemClick(position);
        shadowOf(getMainLooper()).idle();
        // The next list is looked up only after idling, since before that it may not be in the
        // view hierarchy yet.
        return activity.findViewById(nextListId);
    }

    /**
     * Flattens each row to its texts joined by spaces, with "(red)" after any text drawn in
     * Color.RED. A scratched runner's row, for example, reads "3(red) Sea Breeze(red) S(red)".
     */
    private static List<String> rows(ListView list, int... textIds) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : textIds) {
                TextView view = row.findViewById(id);
                text.append(text.length() > 0 ? " " : "").append(view.getText());
                if (view.getCurrentTextColor() == Color.RED) {
                    text.append("(red)");
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void aDayAndARaceTypeListTheTracksByNameUnderTheTypesTitle() {
        ListView tracks = tracksOn(HORSE_AUS_NZ, 19);
        assertEquals("Horse AUS/NZ", activity.getTitle().toString());
        assertEquals(Arrays.asList("Eagle Farm", "Flemington", "Randwick"), rows(tracks, R.id.racetrack_list_title));
    }

    @Test
    public void aLoneTrackListsToo() {
        ListView tracks = tracksOn(GREYHOUND_AUS_NZ, 19);
        assertEquals(Arrays.asList("Wentworth Park"), rows(tracks, R.id.racetrack_list_title));
    }

    @Test
    public void aDayWithNoMeetingsSaysSo() {
        ListView tracks = tracksOn(HORSE_AUS_NZ, 20);
        // An empty day still shows the tracks list, with a toast and no rows.
        assertEquals("There are no available tracks", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tracks.getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheTracksArriveDropsThem() {
        DatePicker picker = activity.findViewById(R.id.raceDatePicker);
        picker.updateDate(2026, 11, 20);
        // The tap is not followed by idling, so the download's result stays queued on the main
        // looper.
        shadowOf((ListView) activity.findViewById(R.id.racetype_list_view)).performItemClick(HORSE_AUS_NZ);
        // This shows the tracks screen at once, so that back has a screen to leave.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        // The queued result is delivered only after the user has gone back, and it must not bring
        // the tracks screen back or change the title.
        shadowOf(getMainLooper()).idle();
        assertEquals("Events", activity.getTitle().toString());
    }

    @Test
    public void aTappedTrackListsItsRacesUnderItsName() {
        tracksOn(HORSE_AUS_NZ, 19);
        ListView races = click(R.id.racetracks_list_view, RANDWICK, R.id.races_list_view);
        assertEquals("Randwick", activity.getTitle().toString());
        assertEquals(Arrays.asList("Maiden Plate", "Highway Handicap"), rows(races, R.id.race_list_title));
    }

    @Test
    public void aTappedRaceShowsItsRunnersInPredictedOrder() {
        tracksOn(HORSE_AUS_NZ, 19);
        click(R.id.racetracks_list_view, RANDWICK, R.id.races_list_view);
        // Position 0 is Maiden Plate, the first of Randwick's two races in the feed.
        ListView runners = click(R.id.races_list_view, 0, R.id.prediction_list_view);
        assertEquals("Maiden Plate", activity.getTitle().toString());
        // Red Tide and Bold Comet tie on 4 points, the lower odds first; Dusty Road's form is -3, and
        // only the bonus for the lowest odds of those running puts it before Quiet Storm's 0; the
        // scratched runner, first in the feed with lower odds still, is last, unnumbered.
        assertEquals(Arrays.asList("5 Red Tide 1", "1 Bold Comet 2", "2 Dusty Road 3", "4 Quiet Storm 4",
                        "3(red) Sea Breeze(red) S(red)"),
                rows(runners, R.id.prediction_list_runnerNo, R.id.prediction_list_runnerName,
                        R.id.prediction_list_runnerPosition));
    }

    @Test
    public void backReturnsToThePreviousScreenAndItsTitle() {
        tracksOn(HORSE_AUS_NZ, 19);
        click(R.id.racetracks_list_view, RANDWICK, R.id.races_list_view);

        // The first back leaves the races screen; the tracks come back in the same sorted order
        // under the race type's title.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("Horse AUS/NZ", activity.getTitle().toString());
        ListView tracks = activity.findViewById(R.id.racetracks_list_view);
        assertEquals(Arrays.asList("Eagle Farm", "Flemington", "Randwick"), rows(tracks, R.id.racetrack_list_title));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("Events", activity.getTitle().toString());
    }

    @Test
    public void aRaceDayKeepsTheTracksThatItDownloads() throws Exception {
        RaceDay day = new RaceDay();
        day.raceType = RaceType.getRaceTypes().get(HORSE_AUS_NZ);
        day.raceDate = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-19");
        // A RaceDay is used here without any activity. The download completes on its own, so the
        // loop below polls every 50 ms, for at most 200 rounds (10 seconds), until raceTracks is
        // set.
        day.downloadRaceDayData();
        for (int i = 0; i < 200 && day.raceTracks == null; i++) {
            Thread.sleep(50);
        }

        List<String> tracks = new ArrayList<>();
        for (RaceTrack track : day.raceTracks) {
            tracks.add(track.trackName + " " + track.races.size());
        }
        // The tracks come in feed order here, Randwick first, unlike the sorted screen list; each
        // number counts that track's races.
        assertEquals(Arrays.asList("Randwick 2", "Flemington 1", "Eagle Farm 1"), tracks);
    }
}
