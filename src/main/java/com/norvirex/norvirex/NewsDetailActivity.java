package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/** One news item (the "newsId" extra) fetched from the backend: its picture, title, date, place and text; "Read more" opens its page. */
public class NewsDetailActivity extends BaseActivity {
    TextView tvTitle;
    TextView tvDate;
    TextView tvDescription;
    ImageView ivNews;
    Button btnReadMore;
    NewsFeed.News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ivNews = new ImageView(this);
        content.addView(ivNews, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        tvTitle = new TextView(this);
        tvDate = new TextView(this);
        tvDescription = new TextView(this);
        btnReadMore = new Button(this);
        btnReadMore.setText(R.string.read_more);
        content.addView(tvTitle);
        content.addView(tvDate);
        content.addView(tvDescription);
        content.addView(btnReadMore);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        btnReadMore.setOnClickListener(v -> {
            if (news != null && !AppUtils.isEmptyString(news.newsUrl)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("extra_url", news.newsUrl);
                startActivity(intent);
            }
        });
        loadNews(getIntent().getIntExtra("newsId", 0));
    }

    private void loadNews(int newsId) {
        ApiClient.makeApiCall("get-news-detail", NorviRex.api.getNewsDetail(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), newsId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(NewsDetailActivity.this, err.getMessage(), 1, false);
                    return;
                }
                try {
                    showNews(new NewsFeed.News(new JSONObject(((JsonObject) response.getData()).toString())));
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void showNews(NewsFeed.News news) {
        this.news = news;
        setTitle(news.title);
        tvTitle.setText(news.title);
        tvDate.setText(AppUtils.isEmptyString(news.cityName) ? news.date : news.date + " | " + news.cityName);
        tvDescription.setText(news.description);
        AppUtils.loadImage(this, news.mediaUrl, ivNews, false);
        btnReadMore.setVisibility(AppUtils.isEmptyString(news.newsUrl) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
