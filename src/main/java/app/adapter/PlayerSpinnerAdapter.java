/*
 * Feeds a spinner with Player entries and shows each player's name in both the closed view and the
 * drop-down list. The constructor gives the base adapter one copy of the list and keeps a second
 * copy in players; getItem reads the first copy and getCount reads the second, so the two must
 * stay the same length.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

public class PlayerSpinnerAdapter extends ArrayAdapter<Player> {

    public ArrayList<Player> players = new ArrayList<>();
    public LayoutInflater inflater;

    public PlayerSpinnerAdapter(Context context, int resourceId, ArrayList<Player> items) {
        // The base adapter gets its own copy, so later changes to the caller's list do not reach
        // it.
        super(context, resourceId, new ArrayList<>(items));
        players.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(convertView, position);
    }

    public final View getItemView(View currentItemView, int position) {
        Player players = getItem(position);

        // A new row is inflated on every call and the passed view is never reused, so the layout
        // must contain a view with the id text1.
        currentItemView = inflater.inflate(R.layout.raw_spinner_item_chart, null);
        TextView strText = (TextView) currentItemView.findViewById(android.R.id.text1);
        strText.setText(players.getPlayerName());

        return currentItemView;
    }

    @Override
    public int getCount() {
        // The count comes from players, not from the base adapter's list that getItem reads.
        return players.size();
    }
}
