package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.DatePickerHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    static final int RETRY_LAYOUT = 101;
    static final int CONTENT = 102;

    /** A screen with a no-connection layout and its content. */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            FrameLayout retry = new FrameLayout(this);
            retry.setId(RETRY_LAYOUT);
            retry.setVisibility(View.GONE);
            FrameLayout content = new FrameLayout(this);
            content.setId(CONTENT);
            root.addView(retry);
            root.addView(content);
            setContentView(root);
        }
    }

    private static void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void retryBringsTheContentBackOnlyWithAConnection() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> retried = new ArrayList<>();
        setConnected(screen, false);
        screen.setupRetryLayoutWithListener(RETRY_LAYOUT, CONTENT, v -> retried.add("retry"));
        View retry = screen.findViewById(RETRY_LAYOUT);
        View content = screen.findViewById(CONTENT);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(List.of(), retried);

        setConnected(screen, true);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(List.of("retry"), retried);
    }

    @Test
    public void thePickedDateComesBackInTheAskedFormat() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> picked = new ArrayList<>();
        new DatePickerHelper(screen).show(new DatePickerHelper.DatePickerListener() {
            @Override
            public void onDateRangeStart(String startDate) {
            }

            @Override
            public void onSelectedDate(String date) {
                picked.add(date);
            }

            @Override
            public void onDateRangeEnd(String endDate) {
            }
        }, "dd-MM-yyyy", 0, 0, 0);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2021, 0, 5);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("05-01-2021"), picked);
    }
}
