package com.norvirex.norvirex;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A news item's photos show in a list, one image row each; one without an address shows the fixed picture. */
@RunWith(RobolectricTestRunner.class)
public class NewsPhotosAdapterTest {

    @Test
    public void aPhotoWithoutAnAddressShowsTheFixedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NewsPhotosAdapter adapter = new NewsPhotosAdapter();
        list.setAdapter(adapter);
        List<Media> photos = new ArrayList<>();
        photos.add(new Media());
        adapter.setNewData(photos);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        ImageView image = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_bg);
        assertNotNull(image.getDrawable());
    }
}
