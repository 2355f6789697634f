package app.search;

import com.norvirex.norvirex.model.Media;

/**
 * Told when a photo taken or picked through InsightsHelper has been uploaded, with the media
 * item the server returned.
 */
public interface ResultListener2 {
    void onMediaAdded(Media media);
}
