package app.core.main.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvirex.bermudaCricket.R;

/**
 * A spinner of plain names (the countries of the sign-up and number-change screens, the places and
 * teams of the NRR calculator), one raw_spinner_item row each.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<String> {

    public CountrySpinnerAdapter(Context context, String[] names) {
        super(context, R.layout.raw_spinner_item, R.id.tvName, names);
        setDropDownViewResource(R.layout.raw_spinner_item);
    }
}
