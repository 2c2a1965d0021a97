/*
 * Builds a race from one feed event object, reading @id, @raceNumber and @name in that order; a
 * missing or mistyped key stops reading and leaves it and later fields null.
 */
package com.telvelio.TheHotTip.DataModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Race implements Serializable{
    public Integer raceID;
    public String raceName;
    public Integer raceNumber;

    public Race(JSONObject jsonRaceObject)
    {
        try
        {

            this.raceID = jsonRaceObject.getInt("@id");

            this.raceNumber = jsonRaceObject.getInt("@raceNumber");
            this.raceName = jsonRaceObject.getString("@name");
        } catch (JSONException e) {
        }
    }

}
