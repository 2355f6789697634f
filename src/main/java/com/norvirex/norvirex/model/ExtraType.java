package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.db.ExtraTypeTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A kind of extra of the master data (wide, no ball, bye, leg bye) and its code, kept in the local database. */
public class ExtraType {
    @SerializedName("pk_extra_type_id")
    public int pkExtraTypeId;
    @SerializedName("type")
    public String type;
    @SerializedName("type_code")
    public String typeCode;
    @SerializedName("is_active")
    public int isActive;

    public ExtraType() {
    }

    public ExtraType(JSONObject json) {
        if (json == null) return;
        pkExtraTypeId = json.optInt("pk_extra_type_id");
        type = json.optString("type");
        typeCode = json.optString("type_code");
        isActive = json.optInt("is_active");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(ExtraTypeTable.PK_EXTRA_TYPE_ID, pkExtraTypeId);
        values.put("type", type);
        values.put(ExtraTypeTable.TYPE_CODE, typeCode);
        values.put("is_active", isActive);
        return values;
    }

    public int getPkExtraTypeId() {
        return pkExtraTypeId;
    }

    public void setPkExtraTypeId(int pkExtraTypeId) {
        this.pkExtraTypeId = pkExtraTypeId;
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
