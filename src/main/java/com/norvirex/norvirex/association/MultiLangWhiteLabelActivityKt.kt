/*
 * Lets the user pick a guide language from the list and hands it back to the caller.
 * setupLanguageList builds the list, preselects the row at selectedIndex and sets selectedLanguage
 * to match. Tapping a row moves the highlight and replaces selectedLanguage. Apply stores the
 * chosen id in the public-profile preferences under pref_key_app_guide_language, returns the name
 * under the same key with RESULT_OK and then closes. Cancel, Up and Back close without setting a
 * result.
 */
package com.norvirex.norvirex.association

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.orhanobut.logger.Logger

class MultiLangWhiteLabelActivityKt : BaseActivity() {
    /**
     * Member Variables
     */
    private val languages: ArrayList<FilterModel> = ArrayList()
    private var languageAdapter: MultiLangAdapterKt? = null

    /**
     Currently Selected Language
     */
    var selectedLanguage: FilterModel? = null

    /**
     * Only read, never reassigned, so the first row is the one preselected.
     */
    private var selectedIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_multi_language_whitelabel)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_language)

        setupLanguageList()

        /**
        Actions
         */
        findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            // selectedLanguage starts as the preselected row and changes when a row is tapped.
            if (selectedLanguage != null) {
                val intent = Intent()
                // The preference gets the model's id ("en" or "1"), while the result intent
                // carries its display name.
                PrefsHelper.getInstance(this@MultiLangWhiteLabelActivityKt,
                    AppConstants.PREF_PUBLIC_PROFILE_SOURCE)
                    .putString("pref_key_app_guide_language", selectedLanguage?.id)
                intent.putExtra("pref_key_app_guide_language", selectedLanguage!!.name)
                setResult(Activity.RESULT_OK, intent)
                AppUtils.closeActivity(this@MultiLangWhiteLabelActivityKt)
            } else FeatureUtils.showBottomSuccessBar(this@MultiLangWhiteLabelActivityKt,
                getString(R.string.error_select_language))

        }
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            AppUtils.closeActivity(this@MultiLangWhiteLabelActivityKt)
        }


        findViewById<RecyclerView>(R.id.rvLanguege).apply {
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    // The highlight and selectedLanguage are updated together, so Apply returns
                    // the row that is shown as selected.
                    languageAdapter?.selectPosition(position)
                    // Item clicks set the selection; setupLanguageList sets
                    // selectedLanguage for the preselected row.
                    selectedLanguage = languageAdapter?.data?.get(position)
                    Logger.d("Language is:-${selectedLanguage!!.name}")
                }
            })
        }
    }

    /**
    Binds and sets data to the registered Views
     */
    fun setupLanguageList() {
        // English is the only entry: id "en" with the flag true when the app language is English
        // in any case, otherwise id "1" with the flag false.
        languages.add(
            if (AppUtils.getAppLanguage(this@MultiLangWhiteLabelActivityKt).equals("en",
                    ignoreCase = true)) FilterModel("en", getString(R.string.english), true)
            else FilterModel("1", getString(R.string.english), false)
        )

        findViewById<RecyclerView>(R.id.rvLanguege).layoutManager =
            LinearLayoutManager(this@MultiLangWhiteLabelActivityKt, LinearLayoutManager.VERTICAL, false)
        languageAdapter = MultiLangAdapterKt(R.layout.raw_selelct_multi_language, languages, this@MultiLangWhiteLabelActivityKt)
        // Set before the adapter is attached, so no redraw is needed.
        languageAdapter?.setPositionSilently(selectedIndex)
        // getOrNull leaves selectedLanguage null if the list were empty, and Apply then shows the
        // error bar instead of returning.
        selectedLanguage = languages.getOrNull(selectedIndex)
        findViewById<RecyclerView>(R.id.rvLanguege)?.adapter = languageAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.closeActivity(this@MultiLangWhiteLabelActivityKt)
    }

}
