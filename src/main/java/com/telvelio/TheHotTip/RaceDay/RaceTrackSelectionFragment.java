/*
 * Shows the tracks running on one race day and reports the tapped track to the host activity.
 * onCreateView reads the "raceDay" argument, starts a RaceTrackFeed behind a spinner dialog and
 * binds an initially empty adapter, which UpdatedRaceTrackList later fills. onAttach checks that
 * the host implements RaceTrackSelectionDelegate, and onDetach clears both the spinner and the
 * feed's link back to this fragment.
 */
package com.telvelio.TheHotTip.RaceDay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvelio.TheHotTip.DataModel.RaceDay;
import com.telvelio.TheHotTip.DataModel.RaceTrack;
import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RaceTrackSelectionFragment extends Fragment implements RaceTrackFeed.RaceTrackFeedDelegate {

    public interface RaceTrackSelectionDelegate{
        void RaceTrackSelected(RaceTrack raceTrack);
    }

    private RaceTrackListAdapter m_adapter;
    private ListView m_raceTrackListView;
    private RaceTrackSelectionDelegate m_SelectionDelegate;
    private ProgressDialog progressDia;
    private RaceDay selectedDay;
    private RaceTrackFeed raceTrackFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Bundle extras = getArguments();
        if (extras != null) {
            // Without a "raceDay" argument no feed is started and the list stays empty.
            selectedDay = (RaceDay) extras.getSerializable("raceDay");
        }

        // Firing off Async task
        Context c = getContext();
        if( selectedDay != null){

            raceTrackFeed = new RaceTrackFeed(this);

            progressDia = new ProgressDialog(c);
            progressDia.setMessage("Getting Tracks");
            progressDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDia.show();

            // The feed starts before m_adapter exists, but its result is delivered on the main
            // thread, which cannot run it until this method has returned, so the adapter is set by
            // the time the callback runs.
            raceTrackFeed.execute(selectedDay);

        }

        // Setting up adapter and list view
        View rootView = inflater.inflate(R.layout.fragment_race_track_selection, container, false);
        m_raceTrackListView = (ListView) rootView.findViewById(R.id.racetracks_list_view);

        // Initialise adapter to be set to list view
        m_adapter = new RaceTrackListAdapter(c,new ArrayList<RaceTrack>());

        m_raceTrackListView.setAdapter(m_adapter);
        m_raceTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                RaceTrack thisTrack = (RaceTrack) m_adapter.getItem(position);

                // m_SelectionDelegate is set in onAttach, which runs before onCreateView, and is
                // cleared in onDetach.
                m_SelectionDelegate.RaceTrackSelected(thisTrack);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time rather than at the
        // first tap.
        if (context instanceof RaceTrackSelectionDelegate ) {
            m_SelectionDelegate = (RaceTrackSelectionDelegate)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement RaceTrackSelectionDelegate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on selectedDay, which only the "raceDay" argument supplies.
        this.getActivity().setTitle(selectedDay.raceType.title);
    }

    @Override
    public void onDetach() {
        // Dismissing the spinner and dropping the feed's delegate here keep them from outliving
        // the fragment when the feed has not returned yet.
        if (progressDia != null){
            progressDia.dismiss();
            progressDia = null;
        }
        if (raceTrackFeed != null){
            raceTrackFeed.SetFeedDataDelegate(null);
        }
        super.onDetach();
        // The reference is released so the fragment holds no link to the activity it has left.
        m_SelectionDelegate = null;
    }

    @Override
    public void UpdatedRaceTrackList(ArrayList<RaceTrack> trackList) {
        if (progressDia != null) {
            progressDia.dismiss();
            progressDia = null;
        }
        // The feed turns failed downloads and failed parses into empty lists, so this toast also
        // appears for those cases.
        if(trackList.size()==0){
            // Show toast there are no tracks
            Context c = getContext();
            Toast toast = Toast.makeText(c, "There are no available tracks", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The adapter keeps this list itself, replacing the empty one set up in onCreateView.
        m_adapter.SetNewListOfTracks(trackList);
    }
}
