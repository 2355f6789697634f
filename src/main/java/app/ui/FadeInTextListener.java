package app.ui;

/** Told when a FadeInTextView starts and finishes showing its text. */
public interface FadeInTextListener {
    void onFadeInStarted();

    void onFadeInFinished();
}
