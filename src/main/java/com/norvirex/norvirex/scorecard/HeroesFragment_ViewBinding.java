/*
 * Connects the @BindView fields of HeroesFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class HeroesFragment_ViewBinding implements Unbinder {
    private HeroesFragment target;

    public HeroesFragment_ViewBinding(HeroesFragment target, View source) {
        this.target = target;
        target.btnChanHero = Utils.findRequiredViewAsType(source, R.id.btnChanHero, "field 'btnChanHero'", Button.class);
        target.img_like = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'img_like'", ImageView.class);
        target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
        target.rel_progress = Utils.findRequiredViewAsType(source, R.id.rel_progress, "field 'rel_progress'", RelativeLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.viewEmpty = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivShare, "field 'ivShare'", ImageView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvShare, "field 'tvShare'", TextView.class);
        target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layBottom, "field 'layBottom'", LinearLayout.class);
        target.btnEndorse = Utils.findRequiredViewAsType(source, R.id.btnEndorse, "field 'btnEndorse'", TextView.class);
        target.layEndorse = Utils.findRequiredViewAsType(source, R.id.layEndorse, "field 'layEndorse'", RelativeLayout.class);
        target.layShare = Utils.findRequiredViewAsType(source, R.id.layShare, "field 'layShare'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HeroesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnChanHero = null;
        target.img_like = null;
        target.btnLike = null;
        target.rel_progress = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.viewEmpty = null;
        target.tvDetail = null;
        target.ivShare = null;
        target.tvShare = null;
        target.layBottom = null;
        target.btnEndorse = null;
        target.layEndorse = null;
        target.layShare = null;
    }
}
