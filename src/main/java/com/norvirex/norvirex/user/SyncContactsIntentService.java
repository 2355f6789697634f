package com.norvirex.norvirex.user;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.UploadContactRequest;

import app.util.AppUtils;
import retrofit2.Response;

/**
 * Uploads the phone's contacts so that ConnectionsActivityKt can show who is on the app. It tells the
 * screen how far it got with the broadcast intent_sync_contact_broadcast: extra_status inProgress (with
 * extraProgress, the percent read), uploading, completed, or error (with dialog_msg).
 */
public class SyncContactsIntentService extends IntentService {

    public static final String ACTION_SYNC_STATUS = "intent_sync_contact_broadcast";

    public SyncContactsIntentService() {
        super("SyncContactsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JsonArray contacts = new JsonArray();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            int total = cursor == null ? 0 : cursor.getCount();
            while (cursor != null && cursor.moveToNext()) {
                JsonObject contact = new JsonObject();
                contact.addProperty("name", cursor.getString(0));
                contact.addProperty("mobile", cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^+0-9]", ""));
                contacts.add(contact);
                sendStatus("inProgress", null, contacts.size() * 100 / total);
            }
        } catch (SecurityException e) {
            sendStatus("error", e.getMessage(), 0);
            return;
        }
        sendStatus("uploading", null, 100);
        try {
            Response<JsonObject> response = NorviRex.apiInterface.uploadContact(AppUtils.getDeviceId(this),
                    NorviRex.getInstance().getAccessToken2(), new UploadContactRequest(contacts)).execute();
            if (response.isSuccessful()) {
                sendStatus("completed", null, 100);
            } else {
                sendStatus("error", response.message(), 0);
            }
        } catch (Exception e) {
            sendStatus("error", e.getMessage(), 0);
        }
    }

    public final void sendStatus(String status, String message, int progress) {
        Intent intent = new Intent(ACTION_SYNC_STATUS).setPackage(getPackageName());
        intent.putExtra("extra_status", status);
        intent.putExtra("extraProgress", progress);
        if (message != null) {
            intent.putExtra("dialog_msg", message);
        }
        sendBroadcast(intent);
    }
}
