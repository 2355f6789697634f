/*
 * Represents one dismissal type and moves it between a JSON response, a database cursor row and
 * ContentValues keyed by the DismissTypeTable columns. The same five fields travel each way.
 * createdDate and modifiedDate are neither read nor written by these paths and change only through
 * their setters.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.api.service.DismissTypeJsonKey;
import app.core.main.db.DismissTypeTable;

import org.json.JSONException;
import org.json.JSONObject;

public class DismissType {

    private String createdDate;
    private String modifiedDate;
    private int pkDismissTypeId;
    private String type;
    private String typeCode;
    private int isActive;
    private String displayTemplate;

    /**
     * getInt and getString throw JSONException on a missing or mistyped key. The catch prints the
     * trace and returns a partly filled object: with the TYPE key missing, pkDismissTypeId is
     * already set but type, typeCode, isActive and displayTemplate stay null or 0.
     */
    public DismissType(JSONObject jsonObject) {
        try {
            setPkDismissTypeId(jsonObject.getInt(DismissTypeJsonKey.PK_DISMISS_TYPE_ID));
            setType(jsonObject.getString(DismissTypeJsonKey.TYPE));
            setTypeCode(jsonObject.getString(DismissTypeJsonKey.TYPE_CODE));
            setIsActive(jsonObject.getInt(DismissTypeJsonKey.IS_ACTIVE));
            setDisplayTemplate(jsonObject.getString(DismissTypeJsonKey.DISPLAY_TEMPLATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row; columns
     * are found by name, so their order in the query does not matter.
     */
    public DismissType(Cursor data) {
        setPkDismissTypeId(data.getInt(data.getColumnIndex(DismissTypeTable.PK_DISMISS_TYPE_ID)));
        setType(data.getString(data.getColumnIndex(DismissTypeTable.TYPE)));
        setTypeCode(data.getString(data.getColumnIndex(DismissTypeTable.TYPE_CODE)));
        setDisplayTemplate(data.getString(data.getColumnIndex(DismissTypeTable.DISPLAY_TEMPLATE)));
        setIsActive(data.getInt(data.getColumnIndex(DismissTypeTable.IS_ACTIVE)));

    }

    /**
     * Keys match the column names the Cursor constructor reads, so a row written with these values
     * and read back restores the same five fields.
     */
    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DismissTypeTable.PK_DISMISS_TYPE_ID, getPkDismissTypeId());
        contentValues.put(DismissTypeTable.IS_ACTIVE, getIsActive());
        contentValues.put(DismissTypeTable.TYPE, getType());
        contentValues.put(DismissTypeTable.TYPE_CODE, getTypeCode());
        contentValues.put(DismissTypeTable.DISPLAY_TEMPLATE, getDisplayTemplate());

        return contentValues;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public void setDisplayTemplate(String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getPkDismissTypeId() {
        return pkDismissTypeId;
    }

    public void setPkDismissTypeId(int pkDismissTypeId) {
        this.pkDismissTypeId = pkDismissTypeId;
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
}
