/*
 * Gives Gson the full generic type ArrayList<ProPlanFeatureGrid> for parsing feature rows.
 */
package com.norvirex.norvirex.user

import com.norvirex.norvirex.model.ProPlanFeatureGrid
import com.google.gson.reflect.TypeToken

class FeatureGridListToken : TypeToken<ArrayList<ProPlanFeatureGrid>>() {}
