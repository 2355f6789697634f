// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook app events, an analytics service that is not
// rebuilt here): the one call the app makes, activateApp in NorviRex.onCreate, which records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
