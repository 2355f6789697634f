package app.common.base.listener;

import app.core.common.chip.ChipListener;

/** The ChipCloud listener under the name the market screens use. */
public interface ChipCloudListener extends ChipListener {
}
