/*
 * Feeds the race-type list into a ListView, one row per RaceType showing its title and an icon
 * picked from its imageName. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so only newly inflated rows pay for the findViewById lookups. Item ids come from each
 * category's raceTypeID, not from its position.
 */
package com.telvelio.TheHotTip.RaceType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RaceTypeListAdapter extends BaseAdapter {

    private Context m_Context;
    private ArrayList<RaceType> m_DataSource;
    private LayoutInflater m_Inflater;

    public RaceTypeListAdapter(Context context, ArrayList<RaceType> races) {
        m_Context = context;
        m_DataSource = races;
        m_Inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The id handed to click listeners is the category's own id. For example, the "Horse USA"
        // entry at position 3 reports 331, not 3.
        return m_DataSource.get(i).raceTypeID;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder holder = null;

        if(rowView == null)
        {
            rowView = m_Inflater.inflate(R.layout.list_item_racetype, viewGroup, false);

            holder = new ViewHolder();
            holder.titleTextView = (TextView) rowView.findViewById(R.id.racetype_list_title);
            holder.raceTypeImageView = (ImageView) rowView.findViewById(R.id.racetype_list_image);

            rowView.setTag(holder);
        } else {
            // A recycled row was inflated by this method earlier, so its tag already holds both
            // views.
            holder = (ViewHolder) rowView.getTag();
        }

        RaceType raceType = (RaceType) getItem(i);

        holder.titleTextView.setText(raceType.title);
        // Only three image keys set an icon. For any other value the image view is left as it was,
        // so a recycled row keeps the icon of the item it showed before.
        if (raceType.imageName == "horse") {
            holder.raceTypeImageView.setImageResource(R.drawable.horses_g);
        } else if (raceType.imageName == "harness") {
            holder.raceTypeImageView.setImageResource(R.drawable.harness_g);
        } else if (raceType.imageName == "greyhound") {
            holder.raceTypeImageView.setImageResource(R.drawable.greyhounds_g);
        }

        return rowView;
    }

    private static class ViewHolder {
        public TextView titleTextView;
        public ImageView raceTypeImageView;
    }
}
