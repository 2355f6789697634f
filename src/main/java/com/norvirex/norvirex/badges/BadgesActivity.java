package com.norvirex.norvirex.badges;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/** The player's badges section, opened from the own profile: the section under its title. */
public class BadgesActivity extends BaseActivity {
    public TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(this);
        tvTitle.setText(R.string.title_badges);
        content.addView(tvTitle);
        setContentView(content);
        setTitle(R.string.title_badges);
    }
}
