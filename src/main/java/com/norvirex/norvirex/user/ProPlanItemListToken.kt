/*
 * Gives Gson the full generic type ArrayList<ProPlanItem> for parsing plan lists.
 */
package com.norvirex.norvirex.user

import com.norvirex.norvirex.model.ProPlanItem
import com.google.gson.reflect.TypeToken

class ProPlanItemListToken : TypeToken<ArrayList<ProPlanItem>>() {}
