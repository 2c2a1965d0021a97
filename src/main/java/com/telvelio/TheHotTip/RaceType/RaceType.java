/*
 * Holds a race category's numeric id, display title and image key. getRaceTypes builds the fixed
 * list of six categories offered for selection.
 */
package com.telvelio.TheHotTip.RaceType;

import java.io.Serializable;
import java.util.ArrayList;

public class RaceType implements Serializable {
    public Integer raceTypeID;
    public String title;
    public String imageName;

    public RaceType(int raceTypeID, String title, String imageName) {
        this.raceTypeID = raceTypeID;
        this.title = title;
        this.imageName = imageName;
    }

    /**
     * Builds a new list on each call, in display order. The ids are not in numeric order, and
     * three entries share the "horse" image key.
     */
    public static ArrayList<RaceType> getRaceTypes() {
        ArrayList<RaceType> raceTypes = new ArrayList<>();
        raceTypes.add(new RaceType(1, "Horse AUS/NZ", "horse"));
        raceTypes.add(new RaceType(3, "Harness AUS/NZ", "harness"));
        raceTypes.add(new RaceType(4, "GreyHound AUS/NZ", "greyhound"));
        raceTypes.add(new RaceType(331, "Horse USA", "horse"));
        raceTypes.add(new RaceType(134, "Horse ASIA", "horse"));
        raceTypes.add(new RaceType(2, "Horse International", "horse"));

        return raceTypes;
    }
}
