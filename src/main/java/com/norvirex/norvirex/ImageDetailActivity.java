package com.norvirex.norvirex;

import android.os.Bundle;
import android.widget.ImageView;

import app.util.AppUtils;

/**
 * Shows one picture full screen: the URL comes in the "userPicUrl" extra; an empty one leaves the
 * view blank.
 */
public class ImageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ImageView imgDetail = findViewById(R.id.imgDetail);
        String url = getIntent().getStringExtra("userPicUrl");
        if (!AppUtils.isEmptyString(url)) {
            AppUtils.loadImage(this, url, imgDetail, false);
        }
    }
}
