/*
 * Declares a callback with one method that receives a PIN as a string.
 */
package app.pin;

public interface RefreshScoreBoardListener {
    public void onPinChanged(String pin);
}
