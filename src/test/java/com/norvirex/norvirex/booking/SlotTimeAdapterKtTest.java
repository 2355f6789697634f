package com.norvirex.norvirex.booking;

import static app.lookingfor.LookingForFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SlotData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A day's slots as SlotTimeAdapterKt shows them in the ground's booking days. */
@RunWith(RobolectricTestRunner.class)
public class SlotTimeAdapterKtTest {

    @Test
    public void aSlotCancelledInARowThatShowedAnOpenOneCanNotBeBooked() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SlotData slot = new SlotData();
        slot.slotStartTime = "07:00 AM";
        slot.isSlotBook = 0;
        slot.isCancel = 0;
        List<SlotData> slots = new ArrayList<>();
        slots.add(slot);
        SlotTimeAdapterKt adapter = new SlotTimeAdapterKt(R.layout.raw_slot_time, slots);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        int[] booked = {0};
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.lnrMain) booked[0]++;
            }
        });
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list, list.getChildAt(0).findViewById(R.id.lnrMain));
        assertEquals(1, booked[0]);

        // the slot is cancelled and the same row shows it again
        slot.isCancel = 1;
        adapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list, list.getChildAt(0).findViewById(R.id.lnrMain));
        assertEquals(1, booked[0]);
    }
}
