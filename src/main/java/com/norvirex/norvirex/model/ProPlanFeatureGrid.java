package com.norvirex.norvirex.model;

import java.util.ArrayList;

/** A row of the Pro plans' feature grid: the feature and what each plan gives of it, in the plans' order. */
public class ProPlanFeatureGrid {
    public String title;
    public ArrayList<String> values = new ArrayList<>();

    /** What the plan at the position gives of this feature ("" past the known plans). */
    public String valueFor(int planPosition) {
        return values != null && planPosition >= 0 && planPosition < values.size() ? values.get(planPosition) : "";
    }
}
