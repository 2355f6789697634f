/*
 * Hosts an AssociationFragment in a shared container layout, titled with the cricket clubs string,
 * and half a second later calls setPosition(4) on it. The Up arrow finishes the activity before
 * the item goes to the base class.
 */
package com.norvirex.norvirex.association

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

class ClubsActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_of_match)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.cricket_clubs)

        val fragment = AssociationFragment()

        supportFragmentManager.beginTransaction()
            .add(R.id.layContainer, fragment)
            .commit()

        Handler().postDelayed(DelayedTabRunnable(fragment), 500)

    }

    private class DelayedTabRunnable(private val fragment: AssociationFragment) : Runnable {
        override fun run() {
            // commit() runs asynchronously, so the fragment may still be unattached after the
            // delay; in that case the call is skipped.
            if (fragment.isAdded) {
                fragment.setPosition(4)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item!!.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }


}
