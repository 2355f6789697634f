package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.db.BowlingTypeTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A bowling type of the master data (right-arm fast, left-arm spin ...), kept in the local database. */
public class BowlingType {
    @SerializedName("pk_bowling_type_id")
    public int pkBowlingTypeId;
    @SerializedName("type")
    public String type;
    @SerializedName("type_code")
    public String typeCode;
    @SerializedName("is_active")
    public int isActive;

    public BowlingType() {
    }

    public BowlingType(JSONObject json) {
        if (json == null) return;
        pkBowlingTypeId = json.optInt("pk_bowling_type_id");
        type = json.optString("type");
        typeCode = json.optString("type_code");
        isActive = json.optInt("is_active");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(BowlingTypeTable.PK_BOWLING_TYPE_ID, pkBowlingTypeId);
        values.put("type", type);
        values.put("type_code", typeCode);
        values.put("is_active", isActive);
        return values;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
