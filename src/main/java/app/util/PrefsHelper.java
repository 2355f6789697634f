package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences under one file name. Values are read back whatever type they were written with
 * (a number written as a long can be read as an int or a string), since callers write and read one key under
 * several names.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    protected PrefsHelper(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context, String name) {
        return new PrefsHelper(context, name);
    }

    public static PrefsHelper getPrefs(Context context, String name) {
        return getInstance(context, name);
    }

    public static PrefsHelper getPrefsHelper(Context context, String name) {
        return getInstance(context, name);
    }

    public static PrefsHelper getPreferences(Context context, String name) {
        return getInstance(context, name);
    }

    public static PrefsHelper with(Context context, String name) {
        return getInstance(context, name);
    }

    public static PrefsHelper getPref(Context context, String name) {
        return getInstance(context, name);
    }

    /** Writes a String, Boolean, Integer, Long, Float or Double; null removes the key. */
    public void save(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // doubles are kept exactly as the bits of a long
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
            editor.putBoolean(key + "#double", true);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void put(String key, Object value) { save(key, value); }
    public void write(String key, Object value) { save(key, value); }
    public void setValue(String key, Object value) { save(key, value); }
    public void savePref(String key, Object value) { save(key, value); }
    public void addPref(String key, Object value) { save(key, value); }
    public void addIntPref(String key, int value) { save(key, value); }
    public void putString(String key, String value) { save(key, value); }
    public void setString(String key, String value) { save(key, value); }
    public void putDateTime(String key, Object value) { save(key, value); }
    public void putBoolean(String key, boolean value) { save(key, value); }
    public void setBoolean(String key, boolean value) { save(key, value); }
    public void setPrefBoolean(String key, boolean value) { save(key, value); }
    public void addBooleanPref(String key, boolean value) { save(key, value); }
    public void putInt(String key, int value) { save(key, value); }
    public void putInteger(String key, int value) { save(key, value); }
    public void setInt(String key, int value) { save(key, value); }
    public void putLong(String key, long value) { save(key, value); }
    public void putDouble(String key, double value) { save(key, value); }
    public void setDouble(String key, double value) { save(key, value); }

    public void remove(String key) {
        prefs.edit().remove(key).remove(key + "#double").apply();
    }

    public void removePref(String key) { remove(key); }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void clearAll() { clear(); }

    private Object value(String key) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Long && prefs.getBoolean(key + "#double", false)) {
            return Double.longBitsToDouble((Long) value);
        }
        return value;
    }

    private double number(String key, double defaultValue) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String getString(String key) { return getString(key, ""); }

    public String getString(String key, String defaultValue) {
        Object value = value(key);
        return value == null ? defaultValue : value.toString();
    }

    public String getStringPref(String key) { return getString(key, ""); }

    public String read(String key, String defaultValue) { return getString(key, defaultValue); }

    /** An int by default: 0 when missing. */
    public int read(String key) { return getInt(key); }
    public long read(String key, long defaultValue) { return getLong(key, defaultValue); }

    public boolean getBoolean(String key) { return getBoolean(key, false); }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public boolean getPref(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }
    public boolean getPrefBoolean(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }

    public int getInt(String key) { return getInt(key, 0); }
    public int getInt(String key, int defaultValue) { return (int) number(key, defaultValue); }
    public int getInteger(String key) { return getInt(key, 0); }
    public int getIntPref(String key) { return getInt(key, 0); }
    public int getPrefInt(String key) { return getInt(key, 0); }
    public int getInteger(String key, int defaultValue) { return getInt(key, defaultValue); }
    public long getLong(String key) { return getLong(key, 0L); }
    public long getLong(String key, long defaultValue) { return (long) number(key, defaultValue); }
    public double getDouble(String key) { return getDouble(key, 0.0); }
    public double getDouble(String key, double defaultValue) { return number(key, defaultValue); }
}
