/*
 * Lists the groups of one tournament and lets the user add, edit, delete or pick one. loadGroups
 * fetches the groups from the API, fills the shared groups list and builds a GroupAdapterKt over
 * it. Add and edit both open AddGroupActivityKt with addGroupRequestCode, and onActivityResult
 * reloads the list when that screen returns OK. Delete first asks for confirmation, then calls the
 * API and removes the row locally. In select mode, the cancel button instead returns the chosen
 * group's groupId to the caller.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.text.style.CustomTypefaceSpan
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

class TournamentGroupsActivityKt : AppCompatActivity(), InsightsListener {
    /**
     * This value is never changed from 0, so any result with request code 0 counts as a return
     * from the add/edit group screen.
     */
    private var addGroupRequestCode = 0
    val groups = ArrayList<GroupsModelKt>()
    var progressDialog: Dialog? = null
    var adapter: GroupAdapterKt? = null
    var columnWidth = 0
    /**
     * When true, the adapter is put in edit mode and the cancel button returns the selected group
     * instead of just closing.
     */
    var hasSelectOption: Boolean = false
    var tournamentId = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == addGroupRequestCode) {
                loadGroups()
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode != addGroupRequestCode) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()


        title = getString(R.string.groups_title)
        loadGroups()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> CricUtils.finishActivity(this)

            R.id.action_info -> showInfoDialog()

        }
        return super.onOptionsItemSelected(item)
    }


    private fun initViews() {
        // "tournament_id" must be present as an Int, because every API call and child screen here
        // relies on it.
        tournamentId = intent.extras?.get("tournament_id") as Int
        if (intent.hasExtra("hasSelectOption"))
            hasSelectOption = intent.extras?.getBoolean("hasSelectOption", false) ?: false

        val addTeam: Button = findViewById(R.id.btnAddTeam)
        val cancel: Button = findViewById(R.id.btnCancel)
        addTeam.visibility = View.VISIBLE
        cancel.visibility = View.VISIBLE

        addTeam.text = getString(R.string.add_groups)
        val rvMatches = findViewById<RecyclerView>(R.id.rvMatches)
        rvMatches.setBackgroundColor(ContextCompat.getColor(this,R.color.background_color_old))

        rvMatches.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Row taps toggle selection in the adapter, and the delete and edit icons inside a row are
        // handled as child clicks.
        rvMatches.addOnItemTouchListener(object :
            OnItemClickListener() {

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // This goes through the activity's adapter field, which is only set after
                // loadGroups has found at least one group.
                this@TournamentGroupsActivityKt.adapter!!.toggleSelection(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivDelete)
                {
                    val groupsModel = adapter!!.data.get(position) as GroupsModelKt
                    confirmDeleteGroup(groupsModel, position)
                }
                else if (view.id == R.id.ivEdit) {

                    val intent = Intent(this@TournamentGroupsActivityKt, AddGroupActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    // The group is passed as a Parcelable under "hasGroups" so the add screen
                    // opens pre-filled for editing.
                    intent.putExtra("hasGroups", groups[position] as Parcelable)
                    startActivityForResult(intent,addGroupRequestCode)
                }

            }
        })

        addTeam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@TournamentGroupsActivityKt, AddGroupActivityKt::class.java)
                intent.putExtra("tournament_id", tournamentId)
                startActivityForResult(intent, addGroupRequestCode)
            }
        })

        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In select mode this button confirms the choice. Without a selection
                // (selectedPosition -1), it only shows a hint and the screen stays open.
                if (hasSelectOption) {
                    if (adapter != null && adapter!!.selectedPosition > -1) {
                        val intent = Intent()
                        // The selected group's groupId is returned under "tournament_group_id" so
                        // the caller can read the chosen group.
                        intent.putExtra("tournament_group_id", adapter!!.data[adapter!!.selectedPosition].groupId)
                        setResult(Activity.RESULT_OK, intent)
                        CricUtils.finishActivity(this@TournamentGroupsActivityKt)
                    } else {
                        FeatureUtils.showBottomSuccessBar(this@TournamentGroupsActivityKt, getString(R.string.msg_add_group))
                    }
                } else
                    CricUtils.finishActivity(this@TournamentGroupsActivityKt)
            }
        })
    }

    fun confirmDeleteGroup(groupsModel: GroupsModelKt, position: Int)
    {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    // Only the dialog's action button triggers the delete. A group with a null
                    // groupId is silently skipped.
                    com.norvirex.bermudaCricket.R.id.btnAction -> {
                        val groupId = groupsModel.groupId
                        groupId?.let { id ->
                            deleteGroupFromTournament(id, position)
                        }
                    }
                }
            }
        }

        // The strings supply the dialog's title, message and the delete and cancel labels, and the
        // listener handles the button click.
        CricUtils.showAlertDialog(
            this, getString(R.string.mnu_title_delete)
            , getString(R.string.alert_msg_confirmed_delete_group)
            , "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), listener, false)
    }

    fun deleteGroupFromTournament(groupId: String, position: Int)
    {
        // The progress dialog stays up until the callback hides it, on both the error and the
        // success path.
        val call: Call<JsonObject> = NorviRex.api.deleteGroupFromRound(CricUtils.getRequestHeader(this),
            NorviRex.getApp().accessToken,groupId)
        progressDialog = CricUtils.showProgress(this, true)

        ApiClient.callApi("deleteTeamFromTournament", call, (object : ApiCallback {
            override fun onApiResponse(reason: ErrorResponse?, resp: BaseResponse?) {
                // On failure the list is left untouched, and only the server's message is shown.
                if (reason != null) {
                    Logger.d("err $reason")
                    FeatureUtils.showBottomSuccessBar(this@TournamentGroupsActivityKt, reason.message)
                    CricUtils.hideProgress(progressDialog)
                    return;
                }
                adapter?.let {
                    // The bounds check keeps removeAt from throwing if the list shrank before the
                    // response arrived. With 3 groups, position 3 is ignored.
                    if(groups.size > position)
                    {
                        groups.removeAt(position)
                        adapter?.notifyDataSetChanged()
                    }
                }

                // Removing the last group switches the screen to the empty state.
                if(groups.size == 0)
                {
                    showEmptyView(true, getString(R.string.no_groups_msg))
                }
                CricUtils.hideProgress(progressDialog)
            }
        }));

    }
    /**
     * The response is parsed into groups, which is cleared first so a reload never duplicates
     * rows. A fresh adapter is then attached, or the empty view is shown. Both the success and
     * error paths end by opening the add screen automatically if "extra_is_add_group" is true.
     * The extra is then removed from the intent, so later reloads do not open it again.
     */
    private fun loadGroups() {
        val call = NorviRex.api.getTournamentRoundGroupTeams(CricUtils.getRequestHeader(this),
            NorviRex.getApp().accessToken, tournamentId)

        progressDialog = CricUtils.showProgress(this, true)
        ApiClient.callApi("getAllRounds", call, (object : ApiCallback {
            override fun onApiResponse(reason: ErrorResponse?, resp: BaseResponse?) {
                if (reason != null) {
                    Logger.d("err $reason")
                    CricUtils.hideProgress(progressDialog)

                    showEmptyView(true, getString(R.string.no_groups_msg))

                    if(intent.hasExtra("extra_is_add_group"))
                    {
                        if(intent.extras?.getBoolean("extra_is_add_group") ?: false)
                            findViewById<Button>(R.id.btnAddTeam).callOnClick()
                        intent.removeExtra("extra_is_add_group")
                    }

                    return;
                }
                // The response data is expected to be a JSON array of group objects.
                val jsonArray = resp!!.data as JsonArray
                Logger.d("getAllRounds $jsonArray")
                try {
                    groups.clear()
                    // The Gson array is re-read as an org.json array so each element can be handed
                    // to the GroupsModelKt constructor.
                    val array = JSONArray(jsonArray.toString())
                    for (i in 0 until array.length()) {
                        val `object` = array.getJSONObject(i)
                        val groupsModelKt = GroupsModelKt(`object`)
                        groups.add(groupsModelKt)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (groups.size > 0) {
                    // A per-tournament preference, keyed by KEY_TOURNAMENT_GROUPS plus the id,
                    // records that this tournament has groups.
                    PrefsHelper.getInstance(this@TournamentGroupsActivityKt, AppConstants.PREFS_NAME)!!.putBoolean(
                        AppConstants.KEY_TOURNAMENT_GROUPS + tournamentId, true
                    )

                    val displaymetrics = resources.displayMetrics
                    // Integer math gives 28% of the screen width. For a 1080 px screen, 1080 * 28
                    // / 100 = 302 px.
                    columnWidth = displaymetrics.widthPixels * 28 / 100

                    adapter = GroupAdapterKt(
                        R.layout.raw_add_groups,
                        groups,
                        columnWidth
                    )

                    // Edit mode follows the select option, so it is on only when the caller asked
                    // to pick a group.
                    adapter!!.editMode = hasSelectOption


                    findViewById<RecyclerView>(R.id.rvMatches).adapter = adapter

                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, getString(R.string.no_groups_msg))
                }

                CricUtils.hideProgress(progressDialog)

                if(intent.hasExtra("extra_is_add_group"))
                {
                    if(intent.extras?.getBoolean("extra_is_add_group") ?: false)
                        findViewById<Button>(R.id.btnAddTeam).callOnClick()
                    intent.removeExtra("extra_is_add_group")
                }
            }
        }));
    }



    override fun onInsightsAction(resourceId: Int?, message: String?) {
        // resourceId must not be null here. The insights info is shown, and then the usual groups
        // info dialog.
        CricUtils.showInsightsInfo(this, resourceId!!)

        showInfoDialog()
    }

    fun showInfoDialog() {
        CricUtils.showAlertDialog(
            this, getString(R.string.groups_title), getString(R.string.add_group_info),
            "", true, 4, getString(R.string.btn_ok), "", null, true
        )
    }

    /**
     * Every title set on this screen, including the one set in onCreate, passes through here.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {

            val s = SpannableString(title)
            // The font is attached as a span over the whole text, from 0 to length.
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // CricUtils receives the plain string form of the title.
            CricUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else {
            // Without an action bar, the platform title handling is used.
            super.setTitle(title)
        }
    }

    fun showEmptyView(showEmptyView: Boolean, emptyMessage: String) {
        if (showEmptyView) {

            val mainView: View = findViewById(R.id.viewEmpty)
            // The empty view is expected to sit in a RelativeLayout, so this cast throws with any
            // other parent. Zero margins and MATCH_PARENT make it cover the whole area.
            val params = mainView.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            mainView.layoutParams = params
            findViewById<TextView>(R.id.tvDetail).setPadding(CricUtils.dpToPx(this, 25), 0, CricUtils.dpToPx(this, 25), 0)
            mainView.setBackgroundResource(R.color.white)

            mainView.visibility = View.VISIBLE


            // The detail text always comes from no_groups_msg, whatever message the caller passes
            // in.
            findViewById<TextView>(R.id.tvDetail).text = CricUtils.getTextFromRes(this, R.string.no_groups_msg)

            (findViewById<TextView>(R.id.tvTitle)).text = CricUtils.getSpanText(this, this.getString(R.string.add_groups), getString(R.string.add_groups))!!

            findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.groups_blank_state)
        } else {
            // Hiding only changes visibility. The size and padding set when it was shown stay as
            // they were.
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }


}
