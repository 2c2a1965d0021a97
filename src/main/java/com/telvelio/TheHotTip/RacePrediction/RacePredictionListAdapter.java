/*
 * Lists each runner with its number, name and predicted position, and draws rows whose position is
 * "S" in red. Rows are recycled through a ViewHolder kept in the view's tag. The holder also
 * stores each TextView's colours from the freshly inflated layout, so a reused row can be reset.
 * SetNewListOfPrediction replaces the backing list and redraws.
 */
package com.telvelio.TheHotTip.RacePrediction;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelio.TheHotTip.DataModel.Runner;
import com.telvelio.TheHotTip.R;

import java.util.ArrayList;

public class RacePredictionListAdapter extends BaseAdapter {

    /**
     * The list is kept by reference and must not be null, since getCount reads its size.
     */
    private ArrayList<Runner> m_DataSource;
    private Context m_Context;
    private LayoutInflater m_Inflater;

    public RacePredictionListAdapter(Context context, ArrayList<Runner> items){
        this.m_Context = context;
        this.m_DataSource = items;
        m_Inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void SetNewListOfPrediction(ArrayList<Runner> runnerList){
        m_DataSource = runnerList;

        // This makes the ListView call getCount and getView again for the rows it shows.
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
        // The position serves as the item ID.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // Get view for row item
        View rowView = v;
        ViewHolder holder;
        // Only a fresh inflation looks up the TextViews; recycled rows reuse the holder from the
        // tag.
        if (rowView == null) {
            // Create view
            rowView = m_Inflater.inflate(R.layout.list_item_raceprediction, vg, false);

            // Initialise holder for new view
            holder = new ViewHolder();
            holder.runnerNo = (TextView) rowView.findViewById(R.id.prediction_list_runnerNo);
            holder.runnerName = (TextView) rowView.findViewById(R.id.prediction_list_runnerName);
            holder.runnerPosition = (TextView) rowView.findViewById(R.id.prediction_list_runnerPosition);

            // Remember the layout colours so recycled rows can be restored
            holder.runnerNoColors = holder.runnerNo.getTextColors();
            holder.runnerNameColors = holder.runnerName.getTextColors();
            holder.runnerPositionColors = holder.runnerPosition.getTextColors();

            // track the holder with the new view
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        Runner thisRunner= (Runner) getItem(pos);

        holder.runnerNo.setText(thisRunner.runnerNumber);
        holder.runnerName.setText(thisRunner.runnerName);
        // predictPosition must be non-null, since it is compared with equals just below.
        holder.runnerPosition.setText(thisRunner.predictPosition);

        // A recycled row keeps the last colour it was given, so each branch sets all three views.
        if(thisRunner.predictPosition.equals("S")){
            // Scratched so show in red
            holder.runnerPosition.setTextColor(Color.RED);
            holder.runnerName.setTextColor(Color.RED);
            holder.runnerNo.setTextColor(Color.RED);
        } else {
            // A ColorStateList restores every state colour from the layout, not just one colour
            // value.
            holder.runnerPosition.setTextColor(holder.runnerPositionColors);
            holder.runnerName.setTextColor(holder.runnerNameColors);
            holder.runnerNo.setTextColor(holder.runnerNoColors);
        }

        return rowView;
    }

    private static class ViewHolder {
        public TextView runnerNo;
        public TextView runnerName;
        public TextView runnerPosition;
        /**
         * These are captured at inflation, before any red is set, so they hold the layout's own
         * colours.
         */
        public ColorStateList runnerNoColors;
        public ColorStateList runnerNameColors;
        public ColorStateList runnerPositionColors;
    }
}
