package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

/**
 * How the batsman was out: the scorer picks the kind of dismissal and the screen returns it to the scoring
 * screen (request 99) as out_type, with the dismissed batsman (his innings carrying the dismissal type of the
 * local table), the ball's text, the runs of the ball (run, none here), its extra type (a fair ball, "0")
 * and whether it was a boundary, byes or leg byes. Started for a retirement (extra_is_retired_hurt), it
 * returns retired hurt at once.
 */
public class OutHowActivity extends BaseActivity implements View.OnClickListener {

    public ImageView btnBowled, btnCaught, btnCaughtBehind, btnCaughtAndBowled, btnStumped, btnRunOut, btnLBW, btnHitWicket,
            btnHitTheBallTwice, btnObstrTheField, btnTimedOut, btnRetiredHurt, btnRetiredOut, btnMankad, btnOther, btnAbsent;
    boolean mankad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("extra_is_retired_hurt", false)) {
            returnOut("retired_hurt");
            return;
        }
        setContentView(R.layout.activity_out_how);
        setTitle(getIntent().getStringExtra("team_name"));
        new OutHowActivity_ViewBinding(this, getWindow().getDecorView());
        for (View v : new View[]{btnBowled, btnCaught, btnCaughtBehind, btnCaughtAndBowled, btnStumped, btnRunOut, btnLBW,
                btnHitWicket, btnHitTheBallTwice, btnObstrTheField, btnTimedOut, btnRetiredHurt, btnRetiredOut, btnMankad,
                btnOther, btnAbsent}) {
            v.setOnClickListener(this);
        }
    }

    /** The out type (the scoring rules' code) of a dismissal button. */
    static String outType(int id) {
        if (id == R.id.btnBowled) return "bowled";
        if (id == R.id.btnCaught) return "caught_out";
        if (id == R.id.btnCaughtBehind) return "caught_behind";
        if (id == R.id.btnCaughtAndBowled) return "caught_and_bowled";
        if (id == R.id.btnStumped) return "stumped";
        if (id == R.id.btnRunOut || id == R.id.btnMankad) return "run_out";
        if (id == R.id.btnLBW) return "lbw";
        if (id == R.id.btnHitWicket) return "hit_wicket";
        if (id == R.id.btnHitTheBallTwice) return "hit_the_ball_twice";
        if (id == R.id.btnObstrTheField) return "obstructing_the_field";
        if (id == R.id.btnTimedOut) return "timed_out";
        if (id == R.id.btnRetiredHurt) return "retired_hurt";
        if (id == R.id.btnRetiredOut || id == R.id.btnAbsent) return "retired_out";
        return "other";
    }

    @Override
    public void onClick(View v) {
        mankad = v.getId() == R.id.btnMankad;
        returnOut(outType(v.getId()));
    }

    void returnOut(String outType) {
        // the batsman on strike is out, the non-striker when backing up too far (Mankad)
        Player dismissed = getIntent().getParcelableExtra(mankad ? "non_striker" : "striker");
        int dismissTypeId = NorviRex.cache.getDismissTypeIdFromCode(outType);
        if (dismissed != null && dismissed.getBattingInfo() != null) {
            dismissed.getBattingInfo().setFkDismissTypeId(dismissTypeId);
            dismissed.getBattingInfo().setStatus(outType);
        }
        Intent data = new Intent();
        data.putExtra("out_type", outType);
        data.putExtra("dismissed_batsman", dismissed);
        data.putExtra("extra_is_not_out", outType.equals("retired_hurt"));
        data.putExtra("extra_out_text", NorviRex.cache.getDismissTypeName(dismissTypeId));
        data.putExtra("run", 0);
        data.putExtra("extra_type", "0");
        data.putExtra("extra_type_ID", 0);
        data.putExtra("extra_type_run", 0);
        data.putExtra("extra_is_boundary", false);
        data.putExtra("extra_is_bye_run", false);
        data.putExtra("extra_is_leg_bye_run", false);
        setResult(RESULT_OK, data);
        finish();
    }
}
