/*
 * Premium screen fragment holding three image views and three card click handlers.
 * PremiumFragment_ViewBinding fills the image fields from the layout and routes clicks on
 * cardWhite, cardSuper and cardPower to the matching methods.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvirex.norvirex.R;

public class PremiumFragment extends Fragment {

    @BindView(R.id.imgPower)
    public ImageView imgPower;
    @BindView(R.id.imgSuper)
    public ImageView imgSuper;
    @BindView(R.id.imgWhite)
    public ImageView imgWhite;

   @OnClick(R.id.cardWhite) public void cardWhite(View view){
       throw null;
   }

    @OnClick(R.id.cardSuper) public void cardSuper(View view){
        throw null;
    }

    @OnClick(R.id.cardPower) public void cardPower(View view){
        throw null;
    }

}
