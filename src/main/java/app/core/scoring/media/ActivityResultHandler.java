package app.core.scoring.media;

import android.content.Intent;

/** Takes the results of the screens the scoring screen starts that it does not handle itself. */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
