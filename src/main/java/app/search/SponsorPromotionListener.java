/*
 * Callback taking the one SponsorPromotion that was selected.
 */
package app.search;

import com.norvirex.norvirex.model.SponsorPromotion;

public interface SponsorPromotionListener {
    public void onSponsorSelected(SponsorPromotion sponsorPromotion);
}
