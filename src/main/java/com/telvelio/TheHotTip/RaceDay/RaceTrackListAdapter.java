/*
 * Feeds a ListView with one row per RaceTrack, showing only the track name. Rows are reused
 * through a ViewHolder kept in the view's tag. SetNewListOfTracks swaps the whole backing list and
 * asks the list to redraw.
 */
package com.telvelio.TheHotTip.RaceDay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelio.TheHotTip.DataModel.RaceTrack;
import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RaceTrackListAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, and getCount requires it to be non-null.
     */
    private ArrayList<RaceTrack> m_DataSource;
    private Context m_Context;
    private LayoutInflater m_Inflater;

    public RaceTrackListAdapter(Context context, ArrayList<RaceTrack> items){
        this.m_Context = context;
        this.m_DataSource = items;
        m_Inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void SetNewListOfTracks(ArrayList<RaceTrack> racelist){
        m_DataSource = racelist;

        // Without this call the ListView would keep its old row count and stale rows, because it
        // only re-queries getCount and getView when notified.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_DataSource.size();
    }

    @Override
    public Object getItem(int pos) {
        return m_DataSource.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position doubles as the ID, so an ID names a different track after the list is
        // replaced.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // Get view for row item
        View rowView = v;
        ViewHolder holder;
        // A null convert view means the ListView has no row to recycle. Otherwise the holder
        // stored by setTag is reused and the findViewById lookup is skipped.
        if (rowView == null) {
            // Create view
            rowView = m_Inflater.inflate(R.layout.list_item_racetrack, vg, false);

            // Initialise holder for new view
            holder = new ViewHolder();
            holder.titleTextView = (TextView) rowView.findViewById(R.id.racetrack_list_title);
            // track the holder with the new view
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        RaceTrack thisRaceTrack= (RaceTrack) getItem(pos);

        holder.titleTextView.setText(thisRaceTrack.trackName);

        return rowView;
    }

    private static class ViewHolder {
        public TextView titleTextView;
    }
}
