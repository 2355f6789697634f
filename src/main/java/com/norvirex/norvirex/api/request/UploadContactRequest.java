package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the phone's contacts that SyncContactsIntentService uploads, a name and number each. */
public class UploadContactRequest {
    public Object contacts;

    public UploadContactRequest(Object contacts) {
        this.contacts = contacts;
    }
}
