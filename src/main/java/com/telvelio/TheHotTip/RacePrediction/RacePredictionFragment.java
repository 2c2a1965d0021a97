/*
 * Shows the predicted finishing order for one race. onCreateView reads the "race" argument, starts
 * a RacePredictionFeed behind a spinner dialog and binds an empty adapter.
 * UpdatedRacePredictionList closes the spinner and hands the ranked runners to the adapter.
 */
package com.telvelio.TheHotTip.RacePrediction;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvelio.TheHotTip.DataModel.Race;
import com.telvelio.TheHotTip.DataModel.Runner;
import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RacePredictionFragment extends Fragment implements RacePredictionFeed.RacePredictionFeedDelegate {

    private Race m_selectedRace;

    private RacePredictionListAdapter m_adapter;
    private ListView m_racePredictionListView;
    private ProgressDialog progressDia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bundle extras = getArguments();
        if (extras != null) {
            // With no "race" argument no feed starts, and the list stays empty.
            m_selectedRace = (Race) extras.getSerializable("race");
        }
        // Firing off Async task
        RacePredictionFeed predictionFeed;
        Context c = getContext();
        if( m_selectedRace != null){
            predictionFeed = new RacePredictionFeed(this);

            progressDia = new ProgressDialog(c);
            progressDia.setMessage("Generating Prediction");
            progressDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDia.show();

            // The result comes back on the main thread after this method returns, so m_adapter is
            // set by then.
            predictionFeed.execute(m_selectedRace);

        }

        View rootView = inflater.inflate(R.layout.fragment_race_prediction, container, false);

        m_racePredictionListView = (ListView) rootView.findViewById(R.id.prediction_list_view);

        m_adapter = new RacePredictionListAdapter(c,new ArrayList<Runner>());
        m_racePredictionListView.setAdapter(m_adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This requires the "race" argument, the only source of m_selectedRace.
        this.getActivity().setTitle(m_selectedRace.raceName);
    }

    @Override
    public void UpdatedRacePredictionList(ArrayList<Runner> runnerList) {

        // The field is nulled after dismissing, so a second callback does not touch the dialog again.
        if (progressDia != null) {
            progressDia.dismiss();
            progressDia = null;
        }

        // Rows appear in the order GetPredictedList left them, and the adapter keeps this list
        // itself.
        m_adapter.SetNewListOfPrediction(runnerList);
    }
}
