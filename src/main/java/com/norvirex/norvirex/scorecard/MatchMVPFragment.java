/*
 * Shows a match's MVP player list: onCreateView binds the views and reads the match id from the
 * host's intent. fetchPlayers then requests the MVP data and either fills the list through a
 * MatchMVPPlayerAdapter or shows the error text. createShareImage stacks a title, the host's
 * subtitle and the list rows into one bitmap. helpLink is written by the fetch callback from
 * either the error or the success response, and the calculation and error texts open it when
 * tapped. fetchPlayers and createShareImage both use the bound views, so they only work after
 * onCreateView; onStop cancels the pending request by its tag.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.google.gson.Gson;

import androidx.core.content.ContextCompat;

import app.util.CricUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import androidx.appcompat.app.AppCompatActivity;

public class MatchMVPFragment extends Fragment implements View.OnClickListener {

    @BindView(com.norvirex.norvirex.R.id.recycle_MVPPlayer)
    public RecyclerView recycleMVPPlayer;
    @BindView(com.norvirex.norvirex.R.id.tvMvpError)
    public TextView tvMvpError;
    @BindView(com.norvirex.norvirex.R.id.layMvpTitle)
    public LinearLayout layMvpTitle;
    @BindView(com.norvirex.norvirex.R.id.tvMvpCalculation)
    public TextView tvMvpCalculation;
    @BindView(R.id.layHeader)
    public LinearLayout layHeader;
    /**
     * Match to fetch; read in onCreateView from the host intent's "match_id" extra, and 0 when
     * that extra is absent.
     */
    public int matchId;
    /**
     * Last known host, set by onAttach, onActivityCreated and getContext, so getContext can still
     * return it after getActivity() becomes null.
     */
    public Activity activity;
    /**
     * Link from the latest API response, error or success; onClick opens it only when it is not
     * empty.
     */
    public String helpLink;
    /**
     * Copied from the ScoreBoardActivity host each time createShareImage runs, and drawn centred
     * under the title.
     */
    public String subtitle = "";
    /**
     * Models parsed from the response; passed to the adapter as its data, and its size caps the
     * number of rows in the share image.
     */
    public ArrayList<MVPPLayerModel> players = new ArrayList<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.tvMvpCalculation:
            case com.norvirex.norvirex.R.id.tvMvpError:
                // Both texts lead to the same link, and nothing opens until a response has set
                // helpLink.
                if (!CricUtils.isEmptyString(helpLink)) {
                    CricUtils.openLink(getActivity(), helpLink);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.norvirex.norvirex.R.layout.match_mvp_frag, container, false);
        ButterKnife.bind(this, root);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        recycleMVPPlayer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleMVPPlayer.setNestedScrollingEnabled(false);
        layMvpTitle.setOnClickListener(this);
        tvMvpCalculation.setOnClickListener(this);
        tvMvpError.setOnClickListener(this);
        return root;
    }

    @Override
    public void onStop() {
        // The tag must match the one passed to ApiClient.enqueueCall in fetchPlayers for this to
        // target that request.
        ApiClient.cancelCall("get_mvp_player_data");
        super.onStop();
    }

    /**
     * Returns the host activity, falling back to the last known one when detached.
     */
    @Override
    public Activity getContext() {
        // Refreshes the cached field while attached, so a call made after detaching returns the
        // most recent host.
        if (getActivity() != null) {
            activity = getActivity();
            return activity;
        } else {
            return activity;
        }
    }

    public void fetchPlayers() {
        // Sends the device id, access token and matchId; the callback gets either an ErrorResponse
        // or a BaseResponse and updates the bound views accordingly.
        ApiClient.enqueueCall("get_mvp_player_data", NorviRex.apiService.getMatchMvpData(CricUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), matchId), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("get_mvp_player_data err " + errorResponse);
                    com.orhanobut.logger.Logger.d("Link " + errorResponse.getHelpLink());

                    // On error the list and header are hidden and the message, parsed as HTML, is
                    // shown in their place; players is left unchanged.
                    recycleMVPPlayer.setVisibility(View.GONE);
                    layHeader.setVisibility(View.GONE);
                    tvMvpError.setVisibility(View.VISIBLE);
                    tvMvpError.setText(Html.fromHtml(errorResponse.getMessage()));
                    helpLink = errorResponse.getHelpLink();
                    return;
                }
                try {
                    JSONArray data = response.getJsonArray();

                    com.orhanobut.logger.Logger.d("get_mvp_player_data " + data);
                    com.orhanobut.logger.Logger.d("Link " + response.getHelpLink());
                    Gson gson = new Gson();
                    helpLink = response.getHelpLink();
                    // Each array element is turned back into a string and mapped by Gson onto
                    // MVPPLayerModel, then appended to players; an empty array adds nothing.
                    for (int i = 0; i < data.length(); i++) {
                        MVPPLayerModel mvpPlayerData = gson.fromJson(data.getJSONObject(i).toString(), MVPPLayerModel.class);
                        players.add(mvpPlayerData);
                    }

                    recycleMVPPlayer.setVisibility(View.VISIBLE);
                    tvMvpError.setVisibility(View.GONE);

                    // With clickEnabled true the adapter does not register card_view for child
                    // clicks, so the player image is the only child click these rows report.
                    MatchMVPPlayerAdapter mvpAdapter = new MatchMVPPlayerAdapter(com.norvirex.norvirex.R.layout.raw_mvp_player, players, getActivity(), true);
                    recycleMVPPlayer.setAdapter(mvpAdapter);
                    recycleMVPPlayer.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The profile opened is that of the player at the tapped position in
                            // the adapter's data.
                            if (view.getId() == R.id.img_player) {
                                CricUtils.openPlayerProfile((AppCompatActivity) getActivity(), mvpAdapter.getData().get(position).getPlayerId(), null, null);
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Rows expand or collapse only when the host is ScoreBoardActivity; a
                            // detail panel that is GONE is expanded, any other state is collapsed.
                            if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                                if (mvpAdapter.getViewByPosition(recycleMVPPlayer, position, R.id.layDetail).getVisibility() == View.GONE) {
                                    CricUtils.expandView(mvpAdapter.getViewByPosition(recycleMVPPlayer, position, R.id.layDetail));
                                } else {
                                    CricUtils.collapseView(mvpAdapter.getViewByPosition(recycleMVPPlayer, position, R.id.layDetail));
                                }

                            }
                        }
                    });

                } catch (JSONException e) {
                    // A malformed array or element only prints the trace, and the views keep
                    // whatever state they had before the response.
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Builds a share image with the MVP title, the subtitle and at most ten players of the list.
     */
    public Bitmap createShareImage() {

        try {
            // Needs a ScoreBoardActivity host and at least one laid-out row; another host, or a
            // null firstItem, throws inside the try and the method returns null.
            subtitle = ((ScoreBoardActivity) getActivity()).matchSubtitle;

            View firstItem = recycleMVPPlayer.getChildAt(0);

            // Example: 14 players give 10 rows, 6 players give 6.
            int mvpPlayerCount;
            if (players.size() > 9) {
                /*At most 10 players go into the share image*/
                mvpPlayerCount = 10;
            } else {
                mvpPlayerCount = players.size();
            }

            // The title strip is as wide as the list and 25 dp tall, with the text centred
            // horizontally and its baseline at 12 dp.
            Bitmap mvpBitmapTitle = Bitmap.createBitmap(recycleMVPPlayer.getWidth(), CricUtils.dpToPx(getActivity(), 25), Bitmap.Config.ARGB_8888);
            Canvas cv1 = new Canvas(mvpBitmapTitle);
            Typeface boldfont = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_bold));

            Paint boldPaintTitle = new Paint();
            boldPaintTitle.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            boldPaintTitle.setTextAlign(Paint.Align.CENTER);
            boldPaintTitle.setTypeface(boldfont);
            boldPaintTitle.setTextSize(CricUtils.dpToPx(getActivity(), 16));
            cv1.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            cv1.drawText("MVP", cv1.getWidth() / 2, CricUtils.dpToPx(getActivity(), 12), boldPaintTitle);

            // The subtitle strip is 14 dp tall with 11 dp italic text whose baseline sits at 11
            // dp.
            Bitmap mvpBitmapSubTitle = Bitmap.createBitmap(recycleMVPPlayer.getWidth(), CricUtils.dpToPx(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas cv2 = new Canvas(mvpBitmapSubTitle);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));

            Paint boldPaintSubTitle = new Paint();
            boldPaintSubTitle.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            boldPaintSubTitle.setTextAlign(Paint.Align.CENTER);
            boldPaintSubTitle.setTypeface(font);
            boldPaintSubTitle.setTextSize(CricUtils.dpToPx(getActivity(), 11));
            cv2.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            cv2.drawText(subtitle, cv2.getWidth() / 2, CricUtils.dpToPx(getActivity(), 11), boldPaintSubTitle);

            // The list height assumes every row is as tall as the first child; for example a 72 px
            // first row and 10 players give 720 px. captureView also lays the RecyclerView out to
            // that size.
            Bitmap mvpBitmapPlayerList = captureView(recycleMVPPlayer, recycleMVPPlayer.getWidth(), firstItem.getHeight() * mvpPlayerCount);
            Canvas cv31 = new Canvas(mvpBitmapPlayerList);
            recycleMVPPlayer.draw(cv31);
            recycleMVPPlayer.setVisibility(View.VISIBLE);

            // Total height is title plus subtitle plus list plus a 20 px top margin; the parts are
            // stacked one after another below that margin.
            Bitmap mvpBitmap = Bitmap.createBitmap(mvpBitmapPlayerList.getWidth(), mvpBitmapTitle.getHeight() + mvpBitmapSubTitle.getHeight() + mvpBitmapPlayerList.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(mvpBitmap);
            cv.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // Both bitmaps share the list's width, so the centring offset works out to 0.
            cv.drawBitmap(mvpBitmapTitle, mvpBitmapPlayerList.getWidth() / 2 - mvpBitmapTitle.getWidth() / 2, 20, null);
            cv.drawBitmap(mvpBitmapSubTitle, 0, mvpBitmapTitle.getHeight() + 20, null);
            cv.drawBitmap(mvpBitmapPlayerList, 0, mvpBitmapTitle.getHeight() + mvpBitmapSubTitle.getHeight() + 20, null);
            // Its pixels have already been copied into mvpBitmap, so the list bitmap is recycled
            // before returning.
            mvpBitmapPlayerList.recycle();
            return mvpBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renders the given view into a bitmap of the given size, on white when the view has no background.
     */
    public static Bitmap captureView(View v, int width, int height) {
        // v.layout forces the view to the requested bounds before drawing, so the requested size,
        // not the on-screen size, decides what is rendered; the background is drawn first so the
        // view paints over it.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(bmp);
        v.layout(0, 0, width, height);
        Drawable layoutBg = v.getBackground();
        if (layoutBg != null) {
            layoutBg.draw(c1);
        } else {
            c1.drawColor(Color.WHITE);
        }
        v.draw(c1);
        return bmp;
    }
}
