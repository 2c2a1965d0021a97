/*
 * Fetches one day's events for one race type from the feed and turns the reply into a list of race
 * tracks. The caller sets raceDate and raceType, then calls downloadRaceDayData, which starts a
 * background thread that builds the getEvents URL, reads the whole body through readStream and
 * hands it to GenerateTrackListFromJSONString. That parser walks oxip, response, class and type,
 * builds a RaceTrack per type entry and finally replaces raceTracks, so the field is written on
 * the background thread after the download call has already returned.
 */
package com.telvelio.TheHotTip.DataModel;

import android.util.Log;

import com.telvelio.TheHotTip.RaceType.RaceType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaceDay implements Serializable {
    /**
     * Key names used in the feed's JSON for a race and for a track; the parsers here and in
     * RaceTrack use the same literals.
     */
    public static final String RaceKey = "event";
    public static final String TrackKey = "type";
    /**
     * The feed's address up to /oxipub; the system property feed.url points it elsewhere.
     */
    public static final String FeedUrl = System.getProperty("feed.url", "http://xmlfeed.sportsbet.com.au/oxipub");

    public Date raceDate;
    public ArrayList<RaceTrack> raceTracks;
    public RaceType raceType;
    public RaceDay()
    {

    }
    public void downloadRaceDayData()
    {
        this.downloadData();
    }

    /**
     * Copies the stream one byte at a time and decodes it with the platform default charset; an
     * IOException yields an empty string, which the JSON parser rejects, giving an empty track
     * list.
     */
    private String readStream(InputStream inputStream) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = inputStream.read();
            while (i != -1) {
                bo.write(i);
                i = inputStream.read();
            }
            return bo.toString();
        } catch (IOException e) {
            return "";
        }
    }
    private InputStream openHttpConnection(String urlString) {
        InputStream in = null;
        int response = -1;

        URL url = null;
        try {
            url = new URL(urlString);
            URLConnection conn = url.openConnection();

            if (!(conn instanceof HttpURLConnection))
                throw new IOException("URL is not an Http URL");

            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();

            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    public void downloadData() {

        new Thread() {
            public void run() {

                HttpURLConnection urlConnection = null;
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // raceDate and raceType must be set before downloadData; a null either throws
                    // inside the thread, and nothing is parsed.
                    String strDate = sdf.format(RaceDay.this.raceDate);



                    // For a raceTypeID of 5 this requests
                    // FeedUrl?template=getEvents&class=5&date=<yyyy-MM-dd>&output=JSON.
                    URL url = new URL(FeedUrl.concat("?template=getEvents&class=").concat(RaceDay.this.raceType.raceTypeID.toString()).concat("&date=").concat(strDate).concat("&output=JSON"));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    // An HTTP error status makes getInputStream throw IOException, which is
                    // swallowed, so raceTracks keeps its earlier value.
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    String dataString = readStream(in);
                    Log.e("http test", dataString);
                    RaceDay.this.GenerateTrackListFromJSONString(dataString);

                } catch (MalformedURLException e) {

                } catch (IOException e) {

                }
                finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }.start();
    }
    /**
     * Always ends by assigning a non-null list: any failure before the type entries are reached
     * leaves it empty.
     */
    public void GenerateTrackListFromJSONString(String jsonRawData)
    {
        JSONObject object,jsonResponseObject = null;
        JSONArray jsonArray = null;
        String raceResponseCode;
        ArrayList<RaceTrack> tmpRaceTracks = new ArrayList<RaceTrack>();
        try {
            object = new JSONObject(jsonRawData);
            jsonResponseObject = object.getJSONObject("oxip").getJSONObject("response");
            // A missing @code throws here, so the reply yields no tracks even when class data is
            // present.
            raceResponseCode = jsonResponseObject.getString("@code");

            JSONObject raceClass = jsonResponseObject.getJSONObject("class");
            // A single track comes as an object, several as an array
            JSONObject jsonTrackObject = raceClass.optJSONObject("type");
            if (jsonTrackObject != null)
            {
                Log.e("Track List Type: ", "Object");
                RaceTrack aTrack = new RaceTrack(jsonTrackObject);
                tmpRaceTracks.add(aTrack);
            }else {
                jsonArray = raceClass.getJSONArray("type");
                Log.e("Track List Type: ", "Array");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {

                        // RaceTrack swallows its own parse errors, so this catch only skips
                        // entries that are not objects.
                        JSONObject jsonRaceTrackObject = jsonArray.getJSONObject(i);
                        RaceTrack aTrack = new RaceTrack(jsonRaceTrackObject);
                        tmpRaceTracks.add(aTrack);
                    } catch (JSONException e) {
                    }
                }
            }
        } catch (JSONException e) {
        }
        this.raceTracks = tmpRaceTracks;

    }
}
