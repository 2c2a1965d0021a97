/*
 * Downloads one race's details on a background thread, turns the first market's outcomes into
 * Runner objects and ranks them before handing the list to a delegate on the main thread.
 * doInBackground chains DownloadData, GeneratePredictionListFromJSONString and GetPredictedList. A
 * failed download or parse becomes an empty list, which GetPredictedList returns untouched; only
 * an exception escaping the parser yields null.
 */
package com.telvelio.TheHotTip.RacePrediction;

import android.os.AsyncTask;
import android.util.Log;

import com.telvelio.TheHotTip.DataModel.Race;
import com.telvelio.TheHotTip.DataModel.RaceDay;
import com.telvelio.TheHotTip.DataModel.Runner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RacePredictionFeed extends AsyncTask<Race, Void, ArrayList<Runner>> {

    public static interface RacePredictionFeedDelegate{
        void UpdatedRacePredictionList(ArrayList<Runner> runnerList);
    }

    private RacePredictionFeedDelegate m_feedDataDelegate;

    public RacePredictionFeed(RacePredictionFeedDelegate delegate ){
        m_feedDataDelegate = delegate;
    }

    @Override
    protected ArrayList<Runner> doInBackground(Race... params) {
        String dataString;
        try{
            // DownloadData catches its own exceptions, so this catch only sees a missing
            // params[0].
            dataString = DownloadData(params[0]);
        }catch(Exception ex){
            return null;
        }

        ArrayList<Runner> result;
        try{
            result = GeneratePredictionListFromJSONString(dataString);
            // A null from the parser, including the one caused by the unparseable empty string
            // from a failed download, becomes an empty list here.
            if(result == null ){
                result = new ArrayList<  >();
            }
        }catch(Exception ex){
            result = null;
            // Returning here skips ranking, so the delegate receives null.
            return result;
        }

        // Ranking changes the Runner objects in place and sorts this same list.
        result = GetPredictedList(result);
        return result;
    }

    /**
     * Adds 5 points to the lowest-odds runner that is not scratched, then sorts by Runner's natural
     * ordering and numbers positions in sorted order. The counter advances for every runner,
     * including BadStatus ones, which keep their existing predictPosition. For sorted runners A,
     * B (bad), C, A gets "1" and C gets "3".
     */
    private ArrayList<Runner> GetPredictedList(ArrayList<Runner> result) {
        Runner firstpredict;
        int position = 1;
        if(result.size() < 1){
            return result;
        }
        // The candidate starts as the first runner even when it has BadStatus. The loop replaces a
        // bad candidate with the first good runner, and after that any good runner with strictly
        // lower odds.
        firstpredict = result.get(0);
        // For odds listed as bad 1.5, then 4.0, then 2.5, the candidate moves to the 4.0 runner
        // because the first is bad, then to the 2.5 runner since 2.5 < 4.0. With equal odds the
        // earlier runner stays, and if every runner has BadStatus the first one receives the
        // bonus.
        for (Runner thisRunner: result){
            if(!thisRunner.status.equalsIgnoreCase(Runner.BadStatus) &&
                    (firstpredict.status.equalsIgnoreCase(Runner.BadStatus) || thisRunner.odds< firstpredict.odds)){
                firstpredict = thisRunner;
            }
        }
        // Predicting that lowest odds win
        firstpredict.pointScore = firstpredict.pointScore + 5;
        Collections.sort(result);
        for (Runner thisRunner: result){
            if(!thisRunner.status.equalsIgnoreCase(Runner.BadStatus)){
                thisRunner.predictPosition = String.valueOf(position);
            }
            position++;
        }


        return result;
    }

    public String DownloadData(Race raceToDownload) {
        String dataString;
        try {
            // The link
            String link = RaceDay.FeedUrl + "?template=getEventDetails&returnRaceInfo=Y&event="+
                    raceToDownload.raceID.toString()+"&output=JSON";

            // Connecting
            URL url = new URL(link);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestProperty("charset", "utf-8");

            //Reading the string
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder builder = new StringBuilder();
            while((line = reader.readLine()) != null) {
                // The lines are joined without their terminators.
                builder.append(line);
            }
            reader.close();

            dataString = builder.toString();

        }catch( Exception ex ){
            Log.e("Race Details Error",  "ERROR 1");
            // Any failure returns an empty string, which the parser then fails to read as JSON.
            return "";
        }
        Log.e("Race Details:",  dataString);
        return dataString;
    }

    private ArrayList<Runner> GeneratePredictionListFromJSONString(String dataString) {
        JSONObject jsonObj;
        ArrayList<Runner> runnerList;
        try {
            runnerList = new ArrayList<>();

            // Getting top level objects
            jsonObj = new JSONObject(dataString);
            jsonObj = jsonObj.getJSONObject("oxip");
            jsonObj = jsonObj.getJSONObject("response");

            String code = jsonObj.getString("@code");
            // Any response code other than "001" yields null.
            if (!code.equals("001")) {
                runnerList = null;
                return runnerList;
            }
            jsonObj = jsonObj.getJSONObject("event");

            JSONObject thisRunner = jsonObj.optJSONObject("market");
            JSONArray listOfRunners = null;
            // A single market arrives as an object. If "market" is missing altogether,
            // getJSONArray throws and the whole parse returns null.
            if( thisRunner == null ){
                // Several markets come as an array, use the first one
                listOfRunners = jsonObj.getJSONArray("market");
                // getJSONObject(0) throws on an empty array rather than returning null.
                thisRunner = listOfRunners.getJSONObject(0);
            }
            if(thisRunner == null ){
                runnerList = null;
                return runnerList;
            }
            // The outcomes must be an array here; a lone outcome object throws JSONException.
            listOfRunners = thisRunner.getJSONArray("outcome");

            int maxCount = listOfRunners.length();
            for (int i = 0 ;i < maxCount ; i++){
                try{
                    // One bad outcome drops the whole list rather than just that runner.
                    thisRunner = listOfRunners.getJSONObject(i);
                    Runner newRunner = new Runner(thisRunner);
                    runnerList.add(newRunner);
                } catch(JSONException jsonEx ){
                    Log.e("JSON", "ERROR 3");
                    runnerList = null;
                    return runnerList;
                }
            }

        } catch (JSONException e) {
            Log.e("JSON","ERROR 2");
            runnerList = null;
            return runnerList;
        }
        // Unlike the track feed, the parser does not sort; GetPredictedList orders the list
        // afterwards.
        return runnerList;
    }

    @Override
    protected void onPostExecute(ArrayList<Runner> runnerList) {
        // This runs on the main thread, and with no delegate the result is dropped.
        if(m_feedDataDelegate!=null)
            m_feedDataDelegate.UpdatedRacePredictionList(runnerList);
    }
}
