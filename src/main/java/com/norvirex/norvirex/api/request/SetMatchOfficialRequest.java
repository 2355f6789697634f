package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The officials of a match as MatchOfficialSelectionActivity sends them: each one's service and slot. */
public class SetMatchOfficialRequest {
    @SerializedName("match_id")
    public int matchId;
    @SerializedName("officials")
    public List<Official> officials = new ArrayList<>();

    public static class Official {
        @SerializedName("service_id")
        public int serviceId;
        @SerializedName("service_type")
        public int serviceType;
        @SerializedName("slot")
        public int slot;

        public Official(int serviceId, int serviceType, int slot) {
            this.serviceId = serviceId;
            this.serviceType = serviceType;
            this.slot = slot;
        }
    }
}
