package com.norvirex.norvirex.login;

import android.content.Context;

import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.search.TeamsAdapter;

import java.util.ArrayList;

/** The team list adapter (logo and name per row) under the name the arrange-match team lists use. */
public class TeamRecycleAdapter extends TeamsAdapter {

    public TeamRecycleAdapter(Context context, int layoutResId, ArrayList<TeamData> data) {
        super(context, layoutResId, data);
    }
}
