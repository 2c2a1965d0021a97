/*
 * Shows the races of one RaceTrack as a list and reports a tapped race to the host. The track
 * comes from the arguments Bundle under the key "raceTrack". onAttach requires the host context to
 * implement RaceSelectionDelegate and keeps it until onDetach. onCreateView builds a
 * RaceListAdapter over the track's races, or over an empty list when no track was given, and its
 * click listener hands the tapped Race to that delegate. onResume shows the track name as the
 * activity title.
 */
package com.telvelio.TheHotTip.RaceSelection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvelio.TheHotTip.DataModel.Race;
import com.telvelio.TheHotTip.DataModel.RaceTrack;
import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RaceSelectionFragment extends Fragment {

    // MARK: Properties

    private ListView m_racesListView;
    private RaceListAdapter m_adapter;
    private RaceTrack selectedTrack;
    private RaceSelectionDelegate m_SelectionDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, or nothing under this key, selectedTrack stays null and the list
            // below starts empty.
            selectedTrack = (RaceTrack) args.getSerializable("raceTrack");
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_race_selection, container, false);

        m_racesListView = (ListView) view.findViewById(R.id.races_list_view);

        Context c = getContext();

        if (selectedTrack != null) {
            m_adapter = new RaceListAdapter(c, selectedTrack.races);
        } else {
            m_adapter = new RaceListAdapter(c, new ArrayList<Race>());
        }

        m_racesListView.setAdapter(m_adapter);

        m_racesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter displays, so getItem returns the
                // race in the tapped row.
                Race selectedRace = (Race) m_adapter.getItem(i);

                // Pass to delegate
                m_SelectionDelegate.RaceSelected(selectedRace);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking here makes a host that cannot receive selections fail at attach time instead of
        // at the first tap.
        if (context instanceof RaceSelectionDelegate){
            m_SelectionDelegate = (RaceSelectionDelegate) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RaceSelectionDelegate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (selectedTrack != null) {
            getActivity().setTitle(selectedTrack.trackName);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a host it has left.
        m_SelectionDelegate = null;
    }

    public interface RaceSelectionDelegate {
        void RaceSelected(Race selectedRace);
    }

}
