package com.telvelio.TheHotTip.DataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules that the prediction rests on, as Runner reads a runner of the feed.
 */
public class RunnerTest {

    private static Runner runner(String status, String odds, String form) throws JSONException {
        return new Runner(new JSONObject().put("@status", status).put("@oddsDecimal", odds)
                .put("runner", new JSONObject().put("@formGuide", form)));
    }

    @Test
    public void formScoresPlacesInTheLastFiveStartsAndEveryWin() throws JSONException {
        assertEquals(4, runner("A", "5.00", "x1").pointScore);
        // 2 and 1 for the places in the last five, 1 for the older win
        assertEquals(4, runner("A", "6.00", "12x345").pointScore);
        // no place in the last five costs 3, an older win still counts
        assertEquals(-3, runner("A", "2.50", "00000").pointScore);
        assertEquals(-2, runner("A", "2.50", "100000").pointScore);
        assertEquals(0, runner("A", "2.50", "").pointScore);
    }

    @Test
    public void oddsThatAreNotAPlainDecimalCountAsTenThousand() throws JSONException {
        assertEquals(2.5, runner("A", "2.50", "1").odds, 0);
        assertEquals(10000, runner("A", "SP", "1").odds, 0);
    }

    @Test
    public void aScratchedRunnerIsMarkedSAndScoresBelowAnyForm() throws JSONException {
        Runner scratched = runner(Runner.BadStatus, "2.00", "11111");
        assertEquals("S", scratched.predictPosition);
        assertEquals(-10000, scratched.pointScore);
        // a runner with no status counts as scratched
        assertEquals("S", new Runner(new JSONObject().put("@oddsDecimal", "2.00")).predictPosition);
    }

    @Test
    public void moreFormPointsComeFirstAndATieGoesToTheLowerOdds() throws JSONException {
        assertTrue(runner("A", "9.00", "1").compareTo(runner("A", "2.00", "2")) < 0);
        assertTrue(runner("A", "5.00", "x1").compareTo(runner("A", "6.00", "12x345")) < 0);
        assertTrue(runner("A", "6.00", "12x345").compareTo(runner("A", "5.00", "x1")) > 0);
    }
}
