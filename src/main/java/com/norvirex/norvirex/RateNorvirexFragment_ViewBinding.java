/*
 * Connects the dialog fragment's five @BindView fields to views found by id under the given root,
 * throwing with the field name if an id is missing or has the wrong type; unbind clears them
 * again.
 */
package com.norvirex.norvirex;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;

public class RateNorvirexFragment_ViewBinding implements Unbinder {
    public RateNorvirexFragment target;

    public RateNorvirexFragment_ViewBinding(RateNorvirexFragment target, View source) {
        this.target = target;

        target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnNegative, "field 'btnCancel'", Button.class);
        target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnPositive, "field 'btnOk'", Button.class);
        target.edtMsg = Utils.findRequiredViewAsType(source, R.id.edtMsg, "field 'edtMsg'", EditText.class);
        target.recycleRatting1 = Utils.findRequiredViewAsType(source, R.id.recycleRatting1, "field 'recycleRatting1'", RecyclerView.class);
        target.recycleRatting2 = Utils.findRequiredViewAsType(source, R.id.recycleRatting2, "field 'recycleRatting2'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RateNorvirexFragment target = this.target;
        // Unbinding is allowed once; clearing target first makes any second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views once the binding is no longer needed.
        target.btnCancel = null;
        target.btnOk = null;
        target.edtMsg = null;
        target.recycleRatting1 = null;
        target.recycleRatting2 = null;
    }
}
