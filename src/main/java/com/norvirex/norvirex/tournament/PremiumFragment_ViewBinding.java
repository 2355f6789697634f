/*
 * Connects a PremiumFragment to its inflated layout. The constructor looks up the three image
 * views and stores them in the fragment's fields, then finds the three card views and attaches
 * debouncing click listeners that forward to the fragment's matching methods. unbind reverses
 * this: it clears the fragment fields and detaches the listeners. It must follow construction and
 * may run only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class PremiumFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public PremiumFragment target;

    /**
     * The card views are kept so unbind can remove their listeners after the fragment reference is
     * gone.
     */
    public View viewCardWhite;
    public View viewCardSuper;
    public View viewCardPower;

    public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
        target.imgSuper = Utils.findRequiredViewAsType(source, R.id.imgSuper, "field 'imgSuper'", ImageView.class);
        target.imgWhite = Utils.findRequiredViewAsType(source, R.id.imgWhite, "field 'imgWhite'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cardPower, "method 'cardPower'");
        viewCardPower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardPower(v);
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.cardSuper, "method 'cardSuper'");
        viewCardSuper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardSuper(v);
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.cardWhite, "method 'cardWhite'");
        viewCardWhite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardWhite(v);
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
        PremiumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPower = null;
        target.imgSuper = null;
        target.imgWhite = null;

        viewCardPower.setOnClickListener(null);
        viewCardPower = null;
        viewCardSuper.setOnClickListener(null);
        viewCardSuper = null;
        viewCardWhite.setOnClickListener(null);
        viewCardWhite = null;
    }
}
