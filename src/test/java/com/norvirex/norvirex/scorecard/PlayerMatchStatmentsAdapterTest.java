package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match-result story's statements list inflates its row layout and shows each statement as HTML. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMatchStatmentsAdapterTest {

    @Test
    public void rowIsInflatedFromItsLayoutAndShowsTheStatementAsHtml() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        PlayerMatchStatmentsAdapter adapter = new PlayerMatchStatmentsAdapter(Arrays.asList("<b>Top</b> scorer: 54 runs"));
        list.setAdapter(adapter);

        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        TextView statement = holder.getView(R.id.tvStatement);
        assertEquals("Top scorer: 54 runs", statement.getText().toString());
    }
}
