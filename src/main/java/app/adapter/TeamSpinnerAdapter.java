/*
 * Feeds a spinner with teams and shows each team's name in a checked text row.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamSpinnerAdapter extends ArrayAdapter<Team> {

    public LayoutInflater inflater;

    public TeamSpinnerAdapter(Activity activity, int resourceId, int textviewId, List<Team> list) {
        super(activity, resourceId, textviewId, list);
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View currentItemView, ViewGroup parent) {
        Team team = getItem(position);
        // A new row is inflated on every call instead of reusing the passed view. Only getView is
        // overridden, so the drop-down view comes from the base adapter.
        currentItemView = inflater.inflate(R.layout.raw_simple_spinner_dropdown_item, null, true);
        CheckedTextView checkedTextView = currentItemView.findViewById(android.R.id.text1);
        checkedTextView.setText(team.getName());
        return currentItemView;
    }
}
