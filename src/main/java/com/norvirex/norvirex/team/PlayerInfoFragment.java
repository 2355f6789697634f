package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONObject;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/** The info tab of a team's profile (the activity's "teamId"): the team's city and captain. */
public class PlayerInfoFragment extends Fragment {
    public TextView tvCity;
    public TextView tvCaptain;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tvCity = new TextView(requireContext());
        tvCaptain = new TextView(requireContext());
        root.addView(tvCity);
        root.addView(tvCaptain);
        String teamId = requireActivity().getIntent().getStringExtra("teamId");
        if (teamId != null) {
            ApiClient.makeApiCall("get-team-info", NorviRex.api.getTeamProfileInfo(AppUtils.getApiHeader(getActivity()),
                    NorviRex.getInstance().getAccessToken2(), teamId, 0), new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse err, BaseResponse response) {
                    if (!isAdded() || err != null) return;
                    try {
                        JSONObject json = new JSONObject(((JsonObject) response.getData()).toString());
                        tvCity.setText(json.optString("city_name"));
                        tvCaptain.setText(json.optString("captain_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return root;
    }
}
