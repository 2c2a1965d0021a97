/*
 * Fetches the race tracks for one race day on a background thread and hands the sorted list to a
 * delegate on the main thread. doInBackground calls DownloadData to build a getEvents query from
 * the day's race type ID and date and read the whole response as one string.
 * GenerateTrackListFromJSONString then walks the oxip, response and class objects into RaceTrack
 * objects. A failed download and a failed parse both reach the delegate as an empty list, so the
 * caller sees a day without tracks. The delegate can be swapped or cleared with
 * SetFeedDataDelegate until onPostExecute reads it.
 */
package com.telvelio.TheHotTip.RaceDay;

import android.os.AsyncTask;
import android.util.Log;

import com.telvelio.TheHotTip.DataModel.RaceDay;
import com.telvelio.TheHotTip.DataModel.RaceTrack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaceTrackFeed extends AsyncTask<RaceDay, Void, ArrayList<RaceTrack>> {

    public interface RaceTrackFeedDelegate{
        void UpdatedRaceTrackList(ArrayList<RaceTrack> trackList);
    }

    private RaceTrackFeedDelegate m_feedDataDelegate;

    public RaceTrackFeed(RaceTrackFeedDelegate delegate ){
        m_feedDataDelegate = delegate;
    }

    public void SetFeedDataDelegate(RaceTrackFeedDelegate delegate){
        m_feedDataDelegate = delegate;
    }

    @Override
    protected ArrayList<RaceTrack> doInBackground(RaceDay... params) {

        String dataString;
        // DownloadData catches its own exceptions, so this catch only sees a failure in reading
        // params[0], such as execute called with no day.
        try{
            dataString = DownloadData(params[0]);
        }catch(Exception ex){
            return null;
        }

        ArrayList<RaceTrack> result;
        try{
            result = GenerateTrackListFromJSONString(dataString);
            // The parser returns null for bad JSON and for a response code other than "001". The
            // empty string from a failed download does not parse, so it ends up here too, and all
            // of these become an empty list.
            if(result == null ){
                result = new ArrayList<  >();
            }
        }catch(Exception ex){
            result = null;
        }

        return result;
    }

    public String DownloadData(RaceDay day){

        String dataString;
        try {
            // Preparing the parameters
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(day.raceDate);
            // The date pattern gives a four-digit year, a two-digit month and a two-digit day
            // joined by hyphens; raceTypeID and this date are the only per-call parts of the
            // query.
            String link = RaceDay.FeedUrl + "?template=getEvents&class="+
                    day.raceType.raceTypeID.toString()+"&date="+dateStr+"&output=JSON";

            // Connecting
            URL url = new URL(link);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestProperty("charset", "utf-8");

            //Reading the string
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder builder = new StringBuilder();
            while((line = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with nothing between
                // them, which JSON parsing tolerates.
                builder.append(line);
            }
            reader.close();

            dataString = builder.toString();

        }catch( Exception ex ){
            Log.e("http test",  "ERROR 1");
            // Any failure while building the URL, connecting or reading returns an empty string
            // instead of throwing.
            return "";
        }

        Log.e("http test",  dataString);
        return dataString;
    }

    private ArrayList<RaceTrack> GenerateTrackListFromJSONString(String dataString){

        Log.e("JSON", "ERROR 1");
        JSONObject jsonObj;
        ArrayList<RaceTrack> trackList;
        try {
            trackList = new ArrayList<>();

            // Getting top level objects
            jsonObj = new JSONObject(dataString);
            Log.e("JSON", "ERROR 5");
            jsonObj = jsonObj.getJSONObject("oxip");
            jsonObj = jsonObj.getJSONObject("response");

            String code = jsonObj.getString("@code");
            if (!code.equals("001")) {
                Log.e("JSON", "ERROR 4");
                trackList = null;
                return trackList;
            }

            jsonObj = jsonObj.getJSONObject("class");

            // optJSONObject gives null when "type" is missing or is not an object; the else branch
            // then requires an array and throws JSONException otherwise, which makes the whole
            // parse return null.
            JSONObject obj = jsonObj.optJSONObject("type");
            if (obj != null) {
                // For just one track its an object not an array
                Log.e("Track List Type: ", "Object");
                trackList.add(new RaceTrack(obj));

            } else {
                JSONArray listOfTracks = jsonObj.getJSONArray("type");

                Log.e("Track List Type: ", "Array");

                int maxCount = listOfTracks.length();
                for (int i = 0; i < maxCount; i++) {
                    try{
                        // One malformed entry discards the whole list instead of skipping just
                        // that track.
                        obj = listOfTracks.getJSONObject(i);
                        RaceTrack newTrack = new RaceTrack(obj);
                        trackList.add(newTrack);
                    } catch(JSONException jsonEx ){
                        Log.e("JSON", "ERROR 3");
                        trackList = null;
                        return trackList;
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("JSON","ERROR 2");
            trackList = null;
            return trackList;
        }
        //Sort list
        Collections.sort(trackList);

        return trackList;
    }

    @Override
    protected void onPostExecute(ArrayList<RaceTrack> raceTrackArrayList) {
        // This runs on the main thread; if the delegate was cleared with
        // SetFeedDataDelegate(null), the result is dropped.
        if(m_feedDataDelegate!=null)
            m_feedDataDelegate.UpdatedRaceTrackList(raceTrackArrayList);
    }
}
