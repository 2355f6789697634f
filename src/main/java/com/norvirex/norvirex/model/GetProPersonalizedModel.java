package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The personalised Pro offer: which insight cards to show (each chart type is shown when 1), the
 * header and last card's texts, and the T-shirt and partner shop cards.
 */
public class GetProPersonalizedModel implements Parcelable {
    @SerializedName("chart_types")
    public ChartTypes chartTypes;
    @SerializedName("pro_personalized_card_data")
    public ProPersonalizedCardData proPersonalizedCardData;
    @SerializedName("claim_t_shirt_data")
    public MyInsightsLandingCardData claimTShirtData;
    @SerializedName("partner_shop_data")
    public MyInsightsLandingCardData partnerShopData;

    public GetProPersonalizedModel() {
    }

    protected GetProPersonalizedModel(Parcel in) {
        chartTypes = in.readParcelable(ChartTypes.class.getClassLoader());
        proPersonalizedCardData = in.readParcelable(ProPersonalizedCardData.class.getClassLoader());
        claimTShirtData = in.readParcelable(MyInsightsLandingCardData.class.getClassLoader());
        partnerShopData = in.readParcelable(MyInsightsLandingCardData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(chartTypes, flags);
        dest.writeParcelable(proPersonalizedCardData, flags);
        dest.writeParcelable(claimTShirtData, flags);
        dest.writeParcelable(partnerShopData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetProPersonalizedModel> CREATOR = new Creator<GetProPersonalizedModel>() {
        @Override
        public GetProPersonalizedModel createFromParcel(Parcel in) {
            return new GetProPersonalizedModel(in);
        }

        @Override
        public GetProPersonalizedModel[] newArray(int size) {
            return new GetProPersonalizedModel[size];
        }
    };

    /** Which insight cards the offer shows: 1 shows the card. */
    public static class ChartTypes implements Parcelable {
        @SerializedName("out_type")
        public Integer outType;
        @SerializedName("out_between_runs")
        public Integer outBetweenRuns;
        @SerializedName("types_of_wicket")
        public Integer typesOfWicket;
        @SerializedName("extras")
        public Integer extras;
        @SerializedName("toss")
        public Integer toss;
        @SerializedName("average_runs")
        public Integer averageRuns;
        @SerializedName("attacking_batsmen")
        public Integer attackingBatsmen;
        @SerializedName("wicket_taking_bowler")
        public Integer wicketTakingBowler;
        @SerializedName("quick_upcoming_insights")
        public Integer quickUpcomingInsights;
        @SerializedName("quick_past_insights")
        public Integer quickPastInsights;
        @SerializedName("tournament_win_ratio")
        public Integer tournamentWinRatio;
        @SerializedName("tournament_avg_score")
        public Integer tournamentAvgScore;
        @SerializedName("ground_win_ratio")
        public Integer groundWinRatio;
        @SerializedName("ground_avg_score")
        public Integer groundAvgScore;

        public ChartTypes() {
        }

        protected ChartTypes(Parcel in) {
            outType = (Integer) in.readValue(Integer.class.getClassLoader());
            outBetweenRuns = (Integer) in.readValue(Integer.class.getClassLoader());
            typesOfWicket = (Integer) in.readValue(Integer.class.getClassLoader());
            extras = (Integer) in.readValue(Integer.class.getClassLoader());
            toss = (Integer) in.readValue(Integer.class.getClassLoader());
            averageRuns = (Integer) in.readValue(Integer.class.getClassLoader());
            attackingBatsmen = (Integer) in.readValue(Integer.class.getClassLoader());
            wicketTakingBowler = (Integer) in.readValue(Integer.class.getClassLoader());
            quickUpcomingInsights = (Integer) in.readValue(Integer.class.getClassLoader());
            quickPastInsights = (Integer) in.readValue(Integer.class.getClassLoader());
            tournamentWinRatio = (Integer) in.readValue(Integer.class.getClassLoader());
            tournamentAvgScore = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(outType);
            dest.writeValue(outBetweenRuns);
            dest.writeValue(typesOfWicket);
            dest.writeValue(extras);
            dest.writeValue(toss);
            dest.writeValue(averageRuns);
            dest.writeValue(attackingBatsmen);
            dest.writeValue(wicketTakingBowler);
            dest.writeValue(quickUpcomingInsights);
            dest.writeValue(quickPastInsights);
            dest.writeValue(tournamentWinRatio);
            dest.writeValue(tournamentAvgScore);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChartTypes> CREATOR = new Creator<ChartTypes>() {
            @Override
            public ChartTypes createFromParcel(Parcel in) {
                return new ChartTypes(in);
            }

            @Override
            public ChartTypes[] newArray(int size) {
                return new ChartTypes[size];
            }
        };
    }

    /** The header over the cards and the texts of the last card (the one that sells Pro). */
    public static class ProPersonalizedCardData implements Parcelable {
        @SerializedName("header_text")
        public String headerText;
        @SerializedName("last_card_header_text")
        public String lastCardHeaderText;
        @SerializedName("last_card_text")
        public String lastCardText;
        @SerializedName("last_card_footer_text")
        public String lastCardFooterText;
        @SerializedName("last_card_button_secondary")
        public String lastCardButtonSecondary;
        @SerializedName("is_promo_code")
        public Integer isPromoCode;

        public ProPersonalizedCardData() {
        }

        protected ProPersonalizedCardData(Parcel in) {
            headerText = in.readString();
            lastCardHeaderText = in.readString();
            lastCardText = in.readString();
            lastCardFooterText = in.readString();
            lastCardButtonSecondary = in.readString();
            isPromoCode = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headerText);
            dest.writeString(lastCardHeaderText);
            dest.writeString(lastCardText);
            dest.writeString(lastCardFooterText);
            dest.writeString(lastCardButtonSecondary);
            dest.writeValue(isPromoCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ProPersonalizedCardData> CREATOR = new Creator<ProPersonalizedCardData>() {
            @Override
            public ProPersonalizedCardData createFromParcel(Parcel in) {
                return new ProPersonalizedCardData(in);
            }

            @Override
            public ProPersonalizedCardData[] newArray(int size) {
                return new ProPersonalizedCardData[size];
            }
        };

        /** 1 when the footer text is a promo code offer. */
        public Integer isPromoCode() {
            return isPromoCode;
        }
    }
}
