/*
 * Backs a ListView with a list of Race objects, showing each race's raceName in one inflated row.
 * getView inflates a new row only when the ListView hands in no recycled view, and stores a
 * ViewHolder in that row's tag so later reuse skips the findViewById lookup. SetNewListOfRaces
 * swaps in another list and tells the view to redraw.
 */
package com.telvelio.TheHotTip.RaceSelection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelio.TheHotTip.DataModel.Race;
import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RaceListAdapter extends BaseAdapter {

    private Context m_Context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<Race> m_DataSource;
    private LayoutInflater m_Inflater;

    public RaceListAdapter(Context context, ArrayList<Race> races) {
        m_Context = context;
        m_DataSource = races;
        m_Inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void SetNewListOfRaces(ArrayList<Race> races) {
        m_DataSource = races;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_DataSource.size();
    }

    @Override
    public Object getItem(int i) {
        return m_DataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an id names a different race after
        // SetNewListOfRaces changes the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder holder = null;

        if(rowView == null)
        {
            rowView = m_Inflater.inflate(R.layout.list_item_race, viewGroup, false);

            holder = new ViewHolder();
            holder.titleTextView = (TextView) rowView.findViewById(R.id.race_list_title);

            rowView.setTag(holder);
        } else {
            // A recycled row was built by an earlier call here, so its tag holds the ViewHolder
            // set in the branch above.
            holder = (ViewHolder) rowView.getTag();
        }

        Race race = (Race) getItem(i);

        holder.titleTextView.setText(race.raceName);

        return rowView;
    }

    private static class ViewHolder {
        public TextView titleTextView;
    }
}
