/*
 * Lets the user look up match officials by mobile number and send one back to the screen that
 * opened it. The number field is capped to the current user's country length limits. A Find tap
 * validates the number and queries the server, and the parsed officials go into selectedOfficials,
 * which the lazily created list adapter draws directly. Rows can be removed from that same list,
 * and Add All returns the first remaining official as RESULT_OK, together with the launching
 * intent's extras.
 */
package com.norvirex.norvirex.search

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_search_live_streamer.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

class SearchLiveStreamerActivity : BaseActivity() {
    private var streamerAdapter: AddLiveStreamerAdapter? = null
    /**
     * These defaults hold when the country is missing from the cache; setupPhoneInput and
     * validatePhoneNumber both read them.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10
    private var countryId = 1
    /**
     * Shared with the list adapter once it exists, so every clear, add or removeAt here needs a
     * notify call for the list to match.
     */
    private val selectedOfficials = ArrayList<MatchOfficials>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_live_streamer)

        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_add_live_streamer)

        setupPhoneInput()
        setupListeners()

    }

    /**
     * Home closes the screen without setting a result; super is still called for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupPhoneInput() {
        val countryCode: Int = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser?.countryCode!!.removePrefix("+").toInt() else 91
        // Without a signed-in user, country id 1 is used; a cached country, if found, overrides
        // both length bounds.
        countryId = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser?.countryId!! else 1
        val country = NorviRex.getApp().cache.getCountry(countryId)
        if (country != null) {
            maxMobileLength = country.mobileMaxLength
            minMobileLength = country.mobileMinLength
        }
        val filterArray = arrayOfNulls<InputFilter>(1)
        // The filter cuts input at the maximum length as it is typed or pasted.
        filterArray[0] = InputFilter.LengthFilter(maxMobileLength)
        edtNumber.filters = filterArray

    }

    /**
     * Returns true only when AppUtils accepts the number as complete and its trimmed length lies
     * within the min and max bounds; each failure shows a message and returns false. With both
     * bounds at 10, a 9-digit trimmed entry that AppUtils accepts still fails the second check.
     */
    fun validatePhoneNumber(): Boolean {
        AppUtils.hideKeyboard(this@SearchLiveStreamerActivity, edtNumber)


        if (!AppUtils.isFullPhoneNumber(edtNumber)) {
            FeatureUtils.showBottomSuccessBar(
                this@SearchLiveStreamerActivity, getString(R.string.error_enter_full_phone_number)
            )
            return false
        }
        if (edtNumber.text.toString().trim { it <= ' ' }.length > maxMobileLength || edtNumber.text.toString().trim { it <= ' ' }.length < minMobileLength) {
            edtNumber.requestFocus()
            FeatureUtils.showBottomSuccessBar(
                this@SearchLiveStreamerActivity, getString(R.string.error_enter_valid__phone_number)
            )
            return false
        }
        return true
    }

    private fun setupListeners() {
        rvPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val id = view?.id

                // Position indexes selectedOfficials directly because the adapter is built on that
                // list. Add All is hidden after any removal, and removing the last row falls back
                // to a full refresh.
                if (id == R.id.tvRemove) {
                    if (getStreamerAdapter() != null) {
                        selectedOfficials.removeAt(position)
                        btnAddAll.visibility = View.GONE
                        if (selectedOfficials.size > 0) {
                            getStreamerAdapter()?.notifyItemRemoved(position)
                        } else {
                            getStreamerAdapter()?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        btnFind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (validatePhoneNumber()) {
                    searchByMobile()
                }
            }
        })


        btnAddAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (selectedOfficials.size > 0) {
                    val intent = Intent()
                    // The launching intent's extras are copied into the result, and only the first
                    // official is sent back even when the search found several.
                    intent.putExtras(getIntent().getExtras()!!)
                    intent.putExtra("selected_official", selectedOfficials[0]);
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this@SearchLiveStreamerActivity, getString(R.string.error_select_live_streamer)
                    )
                }
            }
        })

    }

    fun getStreamerAdapter(): AddLiveStreamerAdapter? {
        return streamerAdapter
    }

    private fun searchByMobile() {
        val dialog = AppUtils.showProgressDialog(this@SearchLiveStreamerActivity, true)
        var call: Call<JsonObject>

        // The association flag chooses the endpoint; only the association call also passes
        // AppConstants.associationId, and otherwise both take the same arguments.
        if (AssociationMainActivity.isAssociation) {
            call = NorviRex.apiClient.searchAssociationMatchOfficials(
                AppUtils.getAccessToken(this@SearchLiveStreamerActivity),
                NorviRex.getApp().getAccessToken2(),
                AppConstants.associationId,
                5,
                "mobile",
                edtNumber.text.toString().trim { it <= ' ' },
                null, null, 12
            )
        } else {
            call = NorviRex.apiClient.searchMatchOfficials(
                AppUtils.getAccessToken(this@SearchLiveStreamerActivity),
                NorviRex.getApp().getAccessToken2(),
                5,
                "mobile",
                edtNumber.text.toString().trim { it <= ' ' },
                null, null, 12
            )
        }

        ApiClient.enqueue(
            "getPlayerProfileByMobile",
            call,
            object : ApiCallback {

                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The dialog is dismissed first, on both the error and the success path.
                    AppUtils.dismissProgressDialog(dialog)
                    if (err != null) {
                        FeatureUtils.showBottomSuccessBar(
                            this@SearchLiveStreamerActivity, err.message
                        )
                        return
                    }
                    // The Gson array is converted to text and parsed again as an org.json
                    // JSONArray, because MatchOfficials is built from org.json objects.
                    val data: JsonElement = baseResponse!!.data as JsonArray
                    Logger.d("JSON " + data)
                    try {
                        // The list is cleared first so a new search replaces earlier results
                        // instead of adding to them. If parsing throws part-way, the list keeps
                        // the officials read so far and the view is refreshed to match it.
                        selectedOfficials.clear()

                        val jsonArray = JSONArray(data.toString())
                        val jsonSize = jsonArray.length()
                        for (i in 0 until jsonSize) {
                            val officialJson = jsonArray.getJSONObject(i)
                            val official = MatchOfficials(officialJson)
                            selectedOfficials.add(official)
                        }

                        // Reached only when every entry parsed; the catch blocks refresh an
                        // existing adapter but never create one.
                        updateStreamerList()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        getStreamerAdapter()?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        getStreamerAdapter()?.notifyDataSetChanged()
                    }
                }
            }
        )
    }

    /**
     * Creates the adapter on the first successful search and only refreshes it afterwards. Either
     * way the number field is emptied and Add All is shown, which the remove handler hides again.
     */
    fun updateStreamerList() {
        if (getStreamerAdapter() == null) {
            streamerAdapter =
                AddLiveStreamerAdapter(R.layout.raw_add_player_list_item, selectedOfficials)
            rvPlayerList.visibility = View.VISIBLE
            rvPlayerList.adapter = streamerAdapter
        } else if (getStreamerAdapter() != null) {
            getStreamerAdapter()!!.notifyDataSetChanged()
        }
        edtNumber.setText("")
        btnAddAll.visibility = View.VISIBLE
    }
}
