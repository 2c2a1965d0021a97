/*
 * Reads one runner from a feed object into id, number, name, status, decimal odds and form guide,
 * then scores its recent form. Scoring and ordering work together: compareTo puts higher
 * pointScore first and, on a tie, lower odds first, so an ascending sort lists the strongest tips
 * at the top.
 */
package com.telvelio.TheHotTip.DataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Runner implements Comparable<Runner> {
    public static String BadStatus = "S";
    public String runnerNumber;
    public String pID;
    public String runnerName;
    public String status;
    public double odds;
    public String form;
    public int pointScore;
    public String predictPosition;
    public Runner(JSONObject jsonRunner)
    {
        try {
            predictPosition = "";
            pID = jsonRunner.optString("@id", "-1");
            runnerNumber = jsonRunner.optString("@runnerNumber", "-1");
            runnerName = jsonRunner.optString("@name", "");
            status = jsonRunner.optString("@status", "S");
            // A missing @oddsDecimal throws and ends the constructor before scoring, leaving form
            // null and pointScore 0. Values like 5 or 5.50 are used as given; any other text
            // becomes 10000 so unpriced runners sort after priced ones with equal scores.
            if (jsonRunner.getString("@oddsDecimal").matches("\\d+(?:\\.\\d+)?"))
            {
                this.odds = jsonRunner.getDouble("@oddsDecimal");
            }else {
                this.odds = 10000;
            }
            if (jsonRunner.has("runner") )
            {
                JSONObject runner = jsonRunner.getJSONObject("runner");
                // isNull is true both for an absent key and for a JSON null, so either gives an
                // empty form.
                if (!runner.isNull("@formGuide")){
                    form = runner.getString("@formGuide");
                }
                else{
                    form = "";
                }

            }else
            {
                form = "";
            }

            CalculatePointsFromForm();
        }catch(JSONException e)
        {
        }

    }
    // Placings in the five most recent starts score 3/2/1 points, every win
    // scores one more point, and no recent placing costs 3 points.
    private void CalculatePointsFromForm()
    {
        if (this.status.equals(Runner.BadStatus))
        {
            predictPosition = "S";
            pointScore = -10000;
        }
        else {

            // An empty form scores 0 with no penalty, unlike a form without placings.
            if (this.form.length() == 0) {
                pointScore = 0;
                return;
            }
            int tmpPointScore = 0;
            boolean hasABlackType = false;
            for (int i = this.form.length() - 1; i > -1; i--) {
                char character = form.charAt(i);
                // Only the last five characters count as recent starts. For "1000000" the leading
                // 1 falls outside them, so it earns the win point only, then the -3 penalty: score
                // -2.
                if (form.length() - i < 6) {
                    switch (character) {
                        case '1':
                            tmpPointScore = tmpPointScore + 3;
                            hasABlackType = true;
                            break;
                        case '2':
                            tmpPointScore = tmpPointScore + 2;
                            hasABlackType = true;
                            break;
                        case '3':
                            tmpPointScore = tmpPointScore + 1;
                            hasABlackType = true;
                            break;
                    }
                }
                if (character == '1') {
                    tmpPointScore++;
                }
            }
            if (!hasABlackType) {
                tmpPointScore = tmpPointScore - 3;
            }
            pointScore = tmpPointScore;
        }
    }
    @Override
    public int compareTo(Runner another) {
        if (this.pointScore == another.pointScore) {
            if (this.odds < another.odds) {
                return -1;
            }
            return this.odds > another.odds ? 1 : 0;
        }
        if (this.pointScore > another.pointScore) {
            return -1;
        }
        return 1;
    }
}
