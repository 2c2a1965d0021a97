/*
 * Lets the user pick a race date and a race category, and reports both to the host when a category
 * is tapped. onAttach checks that the host implements RaceTypeSelectionDelegate and keeps it until
 * onDetach. onCreateView fills the list from RaceType.getRaceTypes and wires a click listener.
 * That listener reads the DatePicker at tap time, turns its fields into a Date and passes it to
 * the delegate with the tapped RaceType. m_selectedDate starts as the creation time and is
 * replaced only when that parse succeeds.
 */
package com.telvelio.TheHotTip.RaceType;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.telvelio.TheHotTip.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RaceTypeSelectionFragment extends Fragment {

    // MARK: Properties

    private ListView m_raceTypeListView;
    private DatePicker m_raceDatePicker;
    private RaceTypeSelectionDelegate m_SelectionDelegate;
    /**
     * Shared between onCreateView and the click listener; holds the last date passed to the
     * delegate.
     */
    private Date m_selectedDate;

    // MARK: Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_race_type_selection, container, false);

        // Set default race date
        m_selectedDate = new Date();

        // Get date picker
        m_raceDatePicker = (DatePicker) view.findViewById(R.id.raceDatePicker);

        // Get list view
        m_raceTypeListView = (ListView) view.findViewById(R.id.racetype_list_view);

        // Get context for list adapter
        Context c = getContext();

        // Create the list adapter
        final RaceTypeListAdapter adapter = new RaceTypeListAdapter(c, RaceType.getRaceTypes());

        m_raceTypeListView.setAdapter(adapter);

        // Set up on list item click listener
        m_raceTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Get the race type
                RaceType raceType = (RaceType) adapter.getItem(i);

                // Get the selected date
                String selectedDate = m_raceDatePicker.getYear() + "-" + (m_raceDatePicker.getMonth() + 1) + "-" + m_raceDatePicker.getDayOfMonth();

                // getMonth is zero-based, hence the +1 above: month index 0 becomes "1". This
                // pattern still parses the unpadded "1" because the dash separates the fields.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    // Yields midnight of the picked day in the default time zone. If parsing
                    // throws, the previous value of m_selectedDate is sent instead.
                    m_selectedDate = sdf.parse(selectedDate);
                } catch (Exception ex) {

                }

                // Pass to delegate
                m_SelectionDelegate.RaceTypeSelected(raceType, m_selectedDate);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on each resume rather than once, so the title returns whenever this fragment comes
        // to the foreground again.
        getActivity().setTitle("Events");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The older Activity overload makes the same check as the Context overload below,
            // using a cast that fails instead of instanceof.
            m_SelectionDelegate = (RaceTypeSelectionDelegate) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement RaceTypeSelectionDelegate");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RaceTypeSelectionDelegate) {
            m_SelectionDelegate = (RaceTypeSelectionDelegate) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RaceTypeSelectionDelegate");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the host outlives the attachment.
        m_SelectionDelegate = null;
    }

    public interface RaceTypeSelectionDelegate {
        void RaceTypeSelected(RaceType selectedRaceType, Date date);
    }

}
