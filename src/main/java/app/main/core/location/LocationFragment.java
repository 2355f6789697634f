package app.main.core.location;

import app.core.common.base.BaseFragment;

/**
 * The location-following page (BaseFragment) for screens that hear every location failure that is
 * not a missing fix or a missing permission, here the location services being off, as onLocationError.
 */
public class LocationFragment extends BaseFragment {
    @Override
    public void onLocationDisabled() {
        onLocationError();
    }

    public void onLocationError() {
    }
}
