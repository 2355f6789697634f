/*
 * Shows a paged list of uploaded phone contacts that can be invited, plus a second list of search
 * results fed by a debounced search field. onViewCreated runs setupViews and then setupListeners,
 * and both need the inflated view. loadInviteContacts and searchContacts each enqueue a tagged API
 * call. On the first response each builds its adapter; on later ones it resets or appends rows.
 * The shared flags loading and loaded gate onLoadMoreRequested, and searching picks which list is
 * paged and which adapter an SMS invite marks.
 */
package app.barcode.ui

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.api.response.Page
import com.norvirex.norvirex.model.ContactInviteModel
import com.norvirex.norvirex.user.adapter.ContactsToInviteAdapter
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import java.util.Timer
import java.util.TimerTask

/**
 * Implements RequestLoadMoreListener so both adapters can register this fragment as their
 * load-more listener; onLoadMoreRequested then uses searching to tell which list asked.
 */
class ContactsInviteFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    private var adapter: ContactsToInviteAdapter? = null
    private var searchAdapter: ContactsToInviteAdapter? = null
    /**
     * True once the latest response, success or error, has been handled. While false, a new
     * request shows the progress bar, and onLoadMoreRequested refuses to fetch another page.
     */
    private var loaded = false
    private var baseResponse: BaseResponse? = null
    private var searchResponse: BaseResponse? = null
    /**
     * True while a list or search request is in flight, so onLoadMoreRequested cannot start a
     * second request for the same cursor.
     */
    private var loading = false
    /**
     * Query captured when the debounce timer fires; searchContacts sends it on the first request
     * and again for every following page.
     */
    private var searchText: String? = null
    /**
     * Chooses the search response and adapter over the main ones in onLoadMoreRequested and when
     * inviteContact marks an SMS row.
     */
    private var searching = false
    /**
     * Filled from the first page and on reset, not from appended pages; its size alone decides
     * whether the main empty view appears.
     */
    private val contacts = ArrayList<ContactInviteModel>()
    /**
     * Search counterpart of contacts; the debounce task clears it before each new query.
     */
    private val searchContacts = ArrayList<ContactInviteModel>()
    /**
     * Needs the view to exist, so it is only safe from onViewCreated or later.
     */
    fun setupListeners() {
        // Child clicks in a main-list row start an invite; the view id picks the channel string,
        // which becomes the API type and decides what the response handler does.
        requireView().findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Reads the row through getAdapter(), which returns the adapter field that
                // loadInviteContacts attached to this RecyclerView.
                val model: ContactInviteModel = getAdapter()!!.data[position]
                if (view.id == com.norvirex.bermudaCricket.R.id.ivWhatsApp) {
                    inviteContact(model, position, "whatsapp")
                } else if (view.id == R.id.frmInviteSendSMS) {
                    inviteContact(model, position, "sms")
                }
            }
        })
        // Same routing for the search list, except the row model is read from the adapter passed
        // into the callback.
        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val model = adapter.data[position] as ContactInviteModel
                if (view.id == com.norvirex.bermudaCricket.R.id.ivWhatsApp) {
                    inviteContact(model, position, "whatsapp")
                } else if (view.id == R.id.frmInviteSendSMS) {
                    inviteContact(model, position, "sms")
                }
            }
        })
        val editText = requireView().findViewById<EditText>(R.id.edtSearch)
        editText.addTextChangedListener(object : TextWatcher {
            // A cancelled java.util.Timer cannot schedule again, so each edit cancels the old
            // timer and builds a new one before scheduling.
            var timer = Timer()
            // Debounce window in milliseconds. If "abc" is typed quickly, each key cancels the
            // earlier task, and only the task from "c" runs, 1.5 s after the last edit.
            val delay = 1500L // 1000 = 1 second
            override fun afterTextChanged(s: Editable) {
                timer.cancel()
                timer = Timer()
                // Instant feedback before the debounce: non-empty text shows the progress bar and
                // the search list, and wipes stale search rows.
                if (s.toString().length > 0) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.VISIBLE
                    if (searchAdapter != null) {
                        searchAdapter?.data?.clear()
                        searchAdapter?.notifyDataSetChanged()
                    }
                } else {
                    showEmptyView(false, "")
                    requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
                // TimerTask runs on the timer's own thread, so it checks isAdded and moves to the
                // UI thread before touching views.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        if (!isAdded) return
                        activity!!.runOnUiThread {
                            if (s.toString().length > 0) {
                                searching = true
                                val edt = requireView().findViewById<EditText>(R.id.edtSearch)
                                // Resets paging state before the query. With loaded false,
                                // searchContacts shows the progress bar; null cursor values and
                                // reset true ask for the first page and replace the rows.
                                searchText = edt.text!!.toString()
                                getSearchContacts().clear()
                                searchAdapter?.notifyDataSetChanged()
                                loading = false
                                loaded = false
                                searchContacts(null, null, true)
                            } else {
                                // Cleared text ends search mode, hides the keyboard, and shows the
                                // main list again.
                                AppUtils.hideKeyboard(activity, requireView().findViewById(R.id.edtSearch))
                                showEmptyView(false, "")
                                searching = false
                                requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.GONE
                            }
                        }
                    }
                }, delay)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Clearing the text switches back to the main list right away, without waiting for the
            // debounced task, which repeats the same switch later.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length == 0) {
                    searching = false
                    requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.GONE
                    AppUtils.hideKeyboard(activity, requireView().findViewById(R.id.edtSearch))
                }
            }
        })
        // Clear button: setText("") also fires the watcher above, which restores the main list
        // too. The button hides itself, and searchContacts shows it again on the next query.
        requireView().findViewById<View>(R.id.img_tool_cross).setOnClickListener {
            searching = false
            requireView().findViewById<EditText>(R.id.edtSearch).setText("")
            requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.GONE
            AppUtils.hideKeyboard(activity, requireView().findViewById(R.id.edtSearch))
            requireView().findViewById<ImageView>(R.id.img_tool_cross).visibility = View.GONE
        }
    }

    /**
     * Swaps the data container for the empty view. When show is false the message is ignored. Any
     * exception from the view lookups is caught and only printed.
     */
    private fun showEmptyView(show: Boolean, message: String?) {
        try {
            if (!isAdded) return
            if (!show) {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                val ivImage = requireView().findViewById<ImageView>(R.id.ivImage)
                ivImage.setImageResource(R.drawable.invite_friends)
                val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = message
                val tvDetail = requireView().findViewById<TextView>(R.id.tvDetail)
                tvDetail.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the bottom bar and skip button and shows the search card. Each RecyclerView gets its
     * own vertical LinearLayoutManager, because a layout manager can be attached to only one
     * RecyclerView.
     */
    fun setupViews() {
        val cityId: Int
        if (activity!!.intent.hasExtra("new_user")) {
            val isNewUser = activity!!.intent.getBooleanExtra("new_user", true)
            cityId = activity!!.intent.getIntExtra("cityId", 0)
        } else {
            if (!NorviRex.getApp().isUserLoggedOut) {
                val user = NorviRex.getApp().currentUser
                cityId = user.cityId
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnSkip).visibility = View.GONE
        val layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager = layoutManager
        val layoutManagerSearch = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager = layoutManagerSearch
        requireView().findViewById<CardView>(R.id.viewSearch).visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout holds both lists, the search field, the progress bar and the empty
        // view that every other method finds by id.
        return inflater.inflate(R.layout.activity_suggested_players_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews goes first so each list has its layout manager before listeners and adapters
        // are attached.
        setupViews()
        setupListeners()
    }

    /**
     * Cancels pending list and invite calls by the same tags passed to ApiClient.enqueue; the
     * callbacks also check isAdded in case one still arrives.
     */
    override fun onStop() {
        ApiClient.cancel("getContactsInvite")
        ApiClient.cancel("inviteContact")
        super.onStop()
    }

    /**
     * nextPage and datetime are the cursor from the previous Page, and null requests the first
     * page. Each page holds 10 rows. reset replaces the existing rows instead of appending to
     * them.
     */
    fun loadInviteContacts(nextPage: Long?, datetime: Long?, reset: Boolean) {
        if (!isAdded) return
        // The progress bar only shows when nothing has loaded yet; later pages rely on the
        // adapter's load-more footer.
        if (!loaded) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loaded = false
        loading = true
        val call = NorviRex.apiClient.inviteUploadedContacts(
            AppUtils.getAccessToken(activity!!),
            NorviRex.getApp().getAccessToken2(), nextPage, datetime, 10
        )
        ApiClient.enqueue("getContactsInvite", call, object :
            ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached, and requireView would
                // then throw, so it returns early.
                if (!isAdded) return
                try {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On error, loaded is still set so paging can resume later, and the server message
                // fills the empty view.
                if (null != error) {
                    loaded = true
                    loading = false
                    showEmptyView(true, error.message)
                    return
                }
                // Keeps the latest response, whose Page is what onLoadMoreRequested reads for the
                // next cursor.
                baseResponse = response
                Logger.d("getContactsInvite $response")
                try {
                    val jsonArray: JSONArray? = response?.getJsonArray()
                    Logger.d("getContactsInvite$jsonArray")
                    val list: ArrayList<ContactInviteModel> = ArrayList()
                    // Each JSON object becomes one row; a null or empty array yields an empty list
                    // without error.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val contact = ContactInviteModel(jsonArray.getJSONObject(i))
                            list.add(contact)
                        }
                    }
                    // The first response creates the adapter, attaches it and registers for
                    // load-more. If the response carries no Page, paging ends at once. The
                    // server-message header is only added on this first pass.
                    if (adapter == null) {
                        contacts.addAll(list)
                        adapter = ContactsToInviteAdapter(R.layout.raw_player_to_invite, list, activity!!)
                        adapter!!.setEnableLoadMore(true)
                        requireView().findViewById<RecyclerView>(R.id.recycle_news).adapter = adapter
                        adapter!!.setOnLoadMoreListener(this@ContactsInviteFragment, requireView().findViewById(R.id.recycle_news))
                        if (baseResponse != null) {
                            if (!baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }
                        addResponseHeader()
                    } else {
                        // reset true replaces adapter data and the backing list and re-enables
                        // paging; otherwise the page is appended and the load-more footer is told
                        // it finished.
                        if (reset) {
                            adapter!!.data.clear()
                            contacts.clear()
                            contacts.addAll(list)
                            adapter!!.setNewData(list)
                            adapter!!.setEnableLoadMore(true)
                        } else {
                            adapter!!.addData(list)
                            adapter!!.loadMoreComplete()
                        }
                        // A nextPage of 0 means the server has no further pages, so load-more is
                        // ended.
                        if (baseResponse != null) {
                            if (baseResponse!!.hasPage()) {
                                val page: Page = baseResponse!!.getPage()
                                if (page.getNextPage() == 0L) adapter!!.loadMoreEnd(true)
                            }
                        }
                    }
                    loaded = true
                    loading = false
                    // Example: a first page with zero rows leaves contacts empty, so the empty
                    // view shows the error_book_ground string.
                    if (contacts.size == 0) {
                        val msg: String = getString(R.string.error_book_ground)
                        showEmptyView(true, msg)
                    } else {
                        showEmptyView(false, "")
                    }
                    if (baseResponse != null) {
                        if (baseResponse!!.hasPage()) {
                            val page: Page = baseResponse!!.getPage()
                            if (page.getNextPage() == 0L) adapter!!.loadMoreEnd(true)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Works like loadInviteContacts, but sends searchText with pages of 12 rows and uses the
     * search response, adapter and backing list.
     */
    private fun searchContacts(nextPage: Long?, datetime: Long?, reset: Boolean) {
        if (!loaded) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loaded = false
        loading = true
        // The clear icon appears whenever a search request starts, so the user can leave search
        // mode.
        val imgCross = requireView().findViewById<ImageView>(R.id.img_tool_cross)
        imgCross.setImageResource(R.drawable.ic_clear_enabled)
        imgCross.visibility = View.VISIBLE
        val call = NorviRex.apiClient.searchUploadedContactInvitePlayers(
            AppUtils.getAccessToken(
                activity
            ), NorviRex.getApp().getAccessToken2(), searchText, nextPage, datetime, 12
        )
        ApiClient.enqueue("getContactInviteSearch", call, object :
            ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // The keyboard is hidden once results or an error arrive.
                AppUtils.hideKeyboard(activity, requireView().findViewById(R.id.edtSearch))
                if (null != error) {
                    loaded = true
                    loading = false
                    showEmptyView(true, error.message)
                    return
                }
                searchResponse = response
                // The result list is shown again in case an earlier empty-text branch hid it while
                // this request was pending.
                requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.VISIBLE
                Logger.d("getContactInviteSearch JSON $response")
                try {
                    val jsonArray: JSONArray? = response?.getJsonArray()
                    val list: ArrayList<ContactInviteModel> = ArrayList()
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val contact = ContactInviteModel(jsonArray.getJSONObject(i))
                            list.add(contact)
                        }
                    }
                    // The first search creates the search adapter. Later queries come in with
                    // reset true from the debounce task and replace its data, while paging calls
                    // pass false and append.
                    if (searchAdapter == null) {
                        searchContacts.clear()
                        searchContacts.addAll(list)
                        searchAdapter = ContactsToInviteAdapter(
                            R.layout.raw_player_to_invite,
                            list,
                            activity!!
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).adapter = searchAdapter
                        searchAdapter!!.setEnableLoadMore(true)
                        searchAdapter!!.setOnLoadMoreListener(this@ContactsInviteFragment, requireView().findViewById(R.id.rvSearchResult))
                        if (searchResponse != null) {
                            if (!searchResponse!!.hasPage()) searchAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        if (reset) {
                            searchAdapter?.data!!.clear()
                            searchContacts.clear()
                            searchContacts.addAll(list)
                            searchAdapter?.setNewData(list)
                            searchAdapter?.setEnableLoadMore(true)
                        } else {
                            searchAdapter?.addData(list)
                            searchAdapter?.loadMoreComplete()
                        }
                        // As in the main list, a nextPage of 0 ends load-more for the search
                        // adapter.
                        if (searchResponse != null) {
                            if (searchResponse!!.hasPage()) {
                                if (searchResponse!!.page.nextPage == 0L) {
                                    searchAdapter?.loadMoreEnd(true)
                                }
                            }
                        }
                    }
                    loaded = true
                    loading = false
                    if (isAdded) {
                        // Example: a query matching no contacts leaves searchContacts empty, so
                        // the empty view shows the no_team_found string.
                        if (searchContacts.size == 0) {
                            val msg: String = getString(R.string.no_team_found)
                            showEmptyView(true, msg)
                        } else {
                            showEmptyView(false, "")
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Requires baseResponse to be non-null; addResponseHeader checks that before calling it.
     */
    fun createResponseHeaderView(): View {
        val v: View = LayoutInflater.from(activity!!).inflate(R.layout.raw_title_note, null)
        val tvNote: TextView = v.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvNote)
        tvNote.text = baseResponse!!.message
        tvNote.visibility = View.VISIBLE
        return v
    }

    /**
     * Adds the server message as a list header only when AppUtils.isEmptyMessage says it has
     * content; failures are caught and printed.
     */
    private fun addResponseHeader() {
        try {
            if (baseResponse != null && !AppUtils.isEmptyMessage(baseResponse!!.message)) {
                adapter!!.addHeaderView(createResponseHeaderView())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replacing the adapter with null makes the next list response rebuild and re-attach a fresh
     * adapter.
     */
    fun setAdapter(adapter: ContactsToInviteAdapter?) {
        this.adapter = adapter
    }

    /**
     * Likewise, a null search adapter is rebuilt by the next search response.
     */
    fun setSearchAdapter(searchAdapter: ContactsToInviteAdapter?) {
        this.searchAdapter = searchAdapter
    }

    /**
     * A null or already-invited model is skipped. The number sent is countryCode followed by
     * mobile, and type is the channel string chosen by the click listener.
     */
    private fun inviteContact(model: ContactInviteModel?, position: Int, type: String) {
        if (model == null) return
        if (model!!.isInvite()) return
        val call = NorviRex.apiClient.inviteUploadedContactToPlayer(
            AppUtils.getAccessToken(
                activity!!
            ), NorviRex.getApp().getAccessToken2(), model!!.countryCode + model!!.mobile, type
        )
        // Uses the tag that onStop cancels, so an invite still pending when the fragment stops is
        // dropped.
        ApiClient.enqueue("inviteContact", call, object :
            ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (null != error) {
                    Logger.d("inviteContact $error")
                    return
                }
                // Only a JsonObject payload is handled; any other payload is logged nowhere and
                // ignored.
                val jsonObject = response?.data as? JsonObject
                if (jsonObject != null) {
                    Logger.d("inviteContact " + jsonObject.toString())
                    // For SMS, the row at the clicked position is marked invited in whichever
                    // adapter searching selects now, then the list redraws.
                    if (type.equals("sms", ignoreCase = true)) {
                        if (searching) {
                            searchAdapter!!.data[position].setInvite(true)
                            searchAdapter!!.notifyDataSetChanged()
                        } else {
                            adapter!!.data[position].setInvite(true)
                            adapter!!.notifyDataSetChanged()
                        }
                    } else if (type.equals("whatsapp", ignoreCase = true)) {
                        // For WhatsApp, the row is not marked; the server's "message" text is
                        // handed to AppUtils.openWhatsApp with the same number.
                        AppUtils.openWhatsApp(
                            activity!!,
                            jsonObject.get("message").asString,
                            model!!.countryCode + model!!.mobile
                        )
                    }
                }
            }
        })
    }

    /**
     * Fetches the next page only when no request is in flight, the previous one finished, and the
     * last response has a Page reporting a next page. That Page's nextPage and datetime become the
     * cursor.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (searching) {
            if (!loading && loaded && searchResponse != null && searchResponse!!.hasPage() && searchResponse!!
                    .page.hasNextPage()
            ) {
                val page: Page = searchResponse!!.getPage()
                searchContacts(page.nextPage, page.datetime, false)
            } else {
                // Otherwise load-more is ended after 1.5 s, but only if loading has finished by
                // then, so a pending request can still complete its page.
                Handler().postDelayed({
                    if (loaded) searchAdapter?.loadMoreEnd(true)
                }, 1500)
            }
        } else {
            if (!loading && loaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page
                    .hasNextPage()
            ) {
                val page: Page = baseResponse!!.getPage()
                loadInviteContacts(page.nextPage, page.datetime, false)
            } else {
                // Same delayed end for the main list, using the adapter field rather than the
                // search adapter.
                Handler().postDelayed({
                    if (loaded) adapter!!.loadMoreEnd(true)
                }, 1500)
            }
        }
    }

    /**
     * Used by the main list's click listener to read the clicked row.
     */
    fun getAdapter(): ContactsToInviteAdapter? {
        return adapter
    }

    fun getSearchAdapter(): ContactsToInviteAdapter? {
        return searchAdapter
    }

    fun getContacts(): ArrayList<ContactInviteModel> {
        return contacts
    }

    /**
     * The debounce task calls this to clear old search rows before a new query.
     */
    fun getSearchContacts(): ArrayList<ContactInviteModel> {
        return searchContacts
    }
}
