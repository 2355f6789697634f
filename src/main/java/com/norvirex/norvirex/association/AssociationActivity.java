package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.view.MenuItem;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The cricket associations list (from the global search's trending chips): AssociationFragment on
 * its first page, which loads at once; "cityId" in the intent picks the city.
 */
public class AssociationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association);
        setTitle(getString(R.string.cricket_associations));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            AssociationFragment fragment = new AssociationFragment();
            Bundle args = new Bundle();
            args.putInt("position", 1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
