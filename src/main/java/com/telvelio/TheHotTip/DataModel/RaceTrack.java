/*
 * Builds a named track and its races from one feed type object, accepting event as either a single
 * object or an array, and orders tracks alphabetically by name.
 */
package com.telvelio.TheHotTip.DataModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaceTrack implements Serializable,Comparable<RaceTrack> {
    public String trackName;
    /**
     * Created with the object so races is never null, even when parsing stops early.
     */
    public ArrayList<Race> races = new ArrayList<Race>();

    public RaceTrack(JSONObject jsonTrackObject)
    {
        JSONArray jsonArray;
        try {
            // Without @name the constructor stops here, leaving trackName null and no races.
            this.trackName = jsonTrackObject.getString("@name");

            // A single race comes as an object, several as an array
            JSONObject jsonRaceObject = jsonTrackObject.optJSONObject("event");
            if (jsonRaceObject != null )
            {
                Race aRace = new Race(jsonRaceObject);
                this.races.add(aRace);
            }else {
                jsonArray = jsonTrackObject.getJSONArray("event");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {

                            JSONObject jsonRaceArrayObject = jsonArray.getJSONObject(i);
                            Race aRace = new Race(jsonRaceArrayObject);
                            this.races.add(aRace);
                    } catch (JSONException e) {
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public int compareTo(RaceTrack another) {
        // Case-sensitive String order; a track whose trackName is null throws NullPointerException
        // here.
        return this.trackName.compareTo(another.trackName);
    }
}
