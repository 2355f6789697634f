/*
 * Shows a tournament's three heroes (player of the tournament, best batsman, best bowler) and a
 * list of extra awards, lets each be picked, edited or removed, and sends the choices to the
 * server. onCreate wires the click listeners and calls loadTournamentHeroes. Its callback fills
 * the three hero slots, sets up the award list and then starts loadAwards, which fills awardList.
 * Picking and editing happen in other activities started for a result, and onActivityResult stores
 * what comes back and redraws the affected slot or list. Declaring calls submitHeroes with type 0
 * and then submitAwards for awards whose mapping id is 0; deleting calls submitHeroes with a
 * position string, or deleteAward for an award row.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LeaderBoardModel
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.core.common.text.style.CustomTypefaceSpan
import app.util.CricUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_change_tournament_heroes.*
import kotlinx.android.synthetic.main.activity_change_tournament_heroes.view.*

import org.json.JSONObject

/**
 * Lets the tournament heroes and the extra tournament awards be changed and declared.
 */
class TournamentHeroesChangeActivityKt : AppCompatActivity(), View.OnClickListener {
    /**
     * Shared by loadTournamentHeroes, loadAwards and submitHeroes, and each of them replaces it,
     * so only the dialog started last is held here. deleteAward and submitAwards keep their own
     * local dialogs instead.
     */
    var progressDialog: Dialog? = null

    /**
     * Read from the "tournament_id" extra in onCreate. It stays 0 when the extra or the whole
     * bundle is missing, and that 0 is then sent unchanged in every request.
     */
    var tournamentId = 0
    /**
     * These three models come either from the hero response or from a selection result. A null
     * model means the slot has no player, which validateHeroSelection rejects. A model loaded with
     * is_set 0 is still non-null.
     */
    var bestBatsman: LeaderBoardModel? = null
    var bestBowler: LeaderBoardModel? = null
    var playerOfTournament: LeaderBoardModel? = null
    /**
     * Rebuilt by bindAwardAdapter each time awardList changes. Row clicks and deleteAward reach
     * rows through it, so it stays null until the first bindAwardAdapter call.
     */
    private var awardsAdapter: TournamentHeroesChangeAdapterKt? = null

    /**
     * These three flags mirror each slot's server is_set value: 1 when set, otherwise 0. They are
     * written in loadTournamentHeroes and zeroed after a successful delete. A pick in
     * onActivityResult does not change them. In delete mode submitHeroes sends a slot's id only
     * when its flag is 1.
     */
    private var heroSet = 0
    private var batsmanSet = 0
    private var bowlerSet = 0
    /**
     * Row index of the award whose edit screen is open. It is -1 until an edit icon is tapped, and
     * onActivityResult checks it before replacing an entry.
     */
    private var editAwardIndex = -1
    /**
     * onActivityResult tells its five result sources apart by these codes, so each code must stay
     * distinct from the others.
     */
    private val requestCodeHero = 1
    private val requestCodeBatsman = 2
    private val requestCodeBowler = 3
    private val requestCodeAddAward = 4
    private val requestCodeEditAward = 5
    /**
     * Awards shown in the list, made up of entries loaded from the server plus entries added or
     * edited here. An entry whose tournament award mapping id is 0 counts as unsaved and is picked
     * out by collectNewAwards.
     */
    val awardList = ArrayList<Player>()
    /**
     * Refilled by collectNewAwards. submitAwards sends exactly its contents, so collectNewAwards
     * has to run before each submitAwards call.
     */
    private val newAwardList = ArrayList<Player>()

    /**
     * Each flag is set to true only in onActivityResult, once its selection screen returns
     * RESULT_OK, and nothing here sets it back to false.
     */
    private var heroPicked = false
    private var batsmanPicked = false
    private var bowlerPicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_tournament_heroes)

        val actionBar = supportActionBar

        // The screen needs a support action bar from its theme, because the !! throws when there
        // is none.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // This assignment goes through the setTitle override below, which puts a styled span on
        // the action bar.
        title = getString(R.string.tournament_awards)
        val bundle = intent.extras
        tournamentId = bundle?.getInt("tournament_id", 0) ?: 0

        btnAddAward.text = CricUtils.getStringResource(this, R.string.btn_add_awards)

        // All eight clickable views report to onClick, which tells them apart by view id.
        tvEditHero.setOnClickListener(this)
        tvEditBatsman.setOnClickListener(this)
        tvEditBowler.setOnClickListener(this)
        ivDeleteHero.setOnClickListener(this)
        ivDeleteBatsman.setOnClickListener(this)
        ivDeleteBowler.setOnClickListener(this)
        btnDeclareHeroes.setOnClickListener(this)
        btnAddAward.setOnClickListener(this)
        // Only the hero request starts here. The award list is requested later, from inside the
        // hero callback.
        loadTournamentHeroes()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow is routed through onBackPressed, so it gets the same unsaved-awards prompt
        // as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Only the request tagged get_tournament_heroes is cancelled. The award, delete and submit
        // calls use other tags and keep running.
        ApiClient.cancel("get_tournament_heroes")
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val styledTitle = SpannableString(title)
            // The title is wrapped in a span covering its full length, from 0 to styledTitle.length,
            // using the Roboto Slab font. If there is no action bar, the title is passed to the
            // platform title instead.
            styledTitle.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, styledTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // CricUtils.setActionBarTitle receives the plain text. The next line then sets the
            // styled span as the action bar title.
            CricUtils.setActionBarTitle(styledTitle.toString(), supportActionBar, this)
            supportActionBar!!.title = styledTitle
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Requests the three heroes for tournamentId. On success, each present hero object becomes a
     * model, a flag and a drawn card, and the award list is then wired up and loaded. On error,
     * the server message is shown in the empty view and nothing else is loaded.
     */
    fun loadTournamentHeroes() {
        // Hides any earlier empty view before the reload starts.
        showEmptyView(false, "")
        val callGetHeroes = NorviRex.apiClient.getTournamentLeaderboardHeroes(CricUtils.getSessionToken(this), NorviRex.getApp().accessToken2, tournamentId)
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.execute("get_tournament_heroes", callGetHeroes, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // The dialog is dismissed before any other check, so it closes on every path,
                // including when the screen is finishing.
                CricUtils.dismissDialog(progressDialog)
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.dismissDialog(progressDialog)
                    showEmptyView(true, err.message!!)

                    return
                }
                // Returns before touching views or fields when the activity is finishing.
                if (isFinishing) {
                    return
                }

                val jObject = baseResponse!!.getJsonObject()
                Logger.d("get_tournament_heroes $jObject")
                // Each of the three keys is optional, and a missing object leaves that model and
                // card as they were. optInt yields 0 when is_set is absent. Example:
                // {"player_of_tournament":{"is_set":0}} still builds playerOfTournament, sets
                // heroSet to 0 and draws the tap prompt through updateHeroView(0).
                if (jObject.optJSONObject("player_of_tournament") != null) {
                    playerOfTournament = LeaderBoardModel(jObject.optJSONObject("player_of_tournament"))

                    heroSet = jObject.optJSONObject("player_of_tournament").optInt("is_set")

                    updateHeroView(jObject.optJSONObject("player_of_tournament").optInt("is_set"))
                }
                if (jObject.optJSONObject("player_of_tournament_batsman") != null) {
                    bestBatsman = LeaderBoardModel(jObject.optJSONObject("player_of_tournament_batsman"))
                    batsmanSet = jObject.optJSONObject("player_of_tournament_batsman").optInt("is_set")
                    updateBatsmanView(jObject.optJSONObject("player_of_tournament_batsman").optInt("is_set"))
                }
                if (jObject.optJSONObject("player_of_tournament_bowler") != null) {
                    bestBowler = LeaderBoardModel(jObject.optJSONObject("player_of_tournament_bowler"))
                    bowlerSet = jObject.optJSONObject("player_of_tournament_bowler").optInt("is_set")
                    updateBowlerView(jObject.optJSONObject("player_of_tournament_bowler").optInt("is_set"))
                }

                // The empty view appears only when both the batsman and the bowler objects are
                // missing. The award list is set up, the awards are loaded and the add button is
                // shown in every case.
                setupAwardList()
                // loadAwards runs only from this successful callback, so a hero error above also
                // leaves the award list unloaded.
                loadAwards()
                btnAddAward.visibility = View.VISIBLE
                if (bestBowler == null && bestBatsman == null) {
                    showEmptyView(true, getString(R.string.error_no_tournament_heroes_geneated))
                }
            }
        })
    }

    /**
     * Gives the recycler a vertical layout and attaches the row click handling. It also draws the
     * add prompt on the hero card when no hero object came back, since updateHeroView is not
     * called in that case.
     */
    private fun setupAwardList() {
        rvGetTournamentAwards.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (playerOfTournament == null) {
            viewTournamentHero.tvTeamName.visibility = View.GONE
            tvEditHero.visibility = View.GONE
            viewTournamentHero.img_player.setImageResource(R.drawable.add_player_icon)
            viewTournamentHero.tvPlayerName.setText(R.string.select_player_of_tournament)
        }

        // Uses the BaseQuickAdapter item listener. Plain row taps do nothing; only clicks on a
        // row's child views are handled below.
        rvGetTournamentAwards.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                // position indexes the adapter's data, and the adapter was built from awardList in
                // bindAwardAdapter.
                val player = awardsAdapter?.data!!.get(position) as Player
                // The delete icon only opens a confirmation; deleteAward runs only when the
                // dialog's btnAction button is pressed.
                if (view.id == R.id.ivDelete) {
                    val listener = View.OnClickListener {
                        if (it.id == R.id.btnAction) {
                            Logger.d("Player ID is:" + player.getTournamentAwardMappingId())
                            deleteAward(player, position)
                        }
                    }

                    CricUtils.showConfirmDialog(
                        this@TournamentHeroesChangeActivityKt,
                        getString(R.string.mnu_title_delete),
                        getString(R.string.alert_msg_confirm_delete_award),
                        "",
                        true,
                        1,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        listener,
                        false
                    )
                } else if (view.id == R.id.ivEdit) {

                    // Stored so that onActivityResult knows which awardList entry to replace when
                    // the edit screen returns.
                    editAwardIndex = position


                    val intent =
                        Intent(
                            this@TournamentHeroesChangeActivityKt, TournamentAddMoreAwardsActivityKt::class.java
                        )

                    // The edit screen gets the row's Player under "filter_data_list" together with
                    // the tournament id, and answers with requestCodeEditAward.
                    intent.putExtra("filter_data_list", player)
                    intent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(intent, requestCodeEditAward)
                }
            }
        })
    }

    /**
     * Removes one saved award on the server, then drops its row. The request carries the screen's
     * tournamentId and also the player's own tournament id, player id, award text and the mapping
     * id that identifies the saved award.
     */
    private fun deleteAward(player: Player, position: Int) {
        // A local dialog is used here, so the shared progressDialog field is left untouched.
        val progressDialog: Dialog = CricUtils.showProgressDialog(this, true)
        val updateAwardRequest = UpdateTournamentAwardRequestKt(
            tournamentId,
            player.getTournamentAwardMappingId(),
            player.getTournamentId(),
            (player.getPkPlayerId()),
            player.getAwardText()
        )

        ApiClient.execute(
            "get-award-list",
            NorviRex.apiClient.removeTournamentPlayerAward(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2, updateAwardRequest
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    CricUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")

                        // On error the server message goes to the bottom bar and the row stays in
                        // the list.
                        FeatureUtils.showBottomSuccessBar(this@TournamentHeroesChangeActivityKt, err.message)
                        return
                    }
                    try {
                        Logger.d(
                            "JSON DATA:" + baseResponse!!.data
                                .toString()
                        )

                        // The row is removed only after the server answers without error, using
                        // the position captured when the icon was tapped.
                        awardsAdapter?.remove(position)
                        awardsAdapter?.notifyItemRemoved(position)
                    } catch (e: Exception) {
                        // Any exception while logging or removing is printed and not rethrown.
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Requests the tournament's saved awards, replaces awardList with them in server order and
     * rebinds the adapter. On error the recycler is hidden and awardList is left as it was.
     */
    fun loadAwards() {
        showEmptyView(false, "")
        val callGetHeroes = NorviRex.apiClient.getTournamentAwards(CricUtils.getSessionToken(this), NorviRex.getApp().accessToken2, tournamentId)
        // Replaces the shared dialog field; by this point the hero callback has already dismissed
        // the earlier dialog.
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.execute("get-tournament-awards", callGetHeroes, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                CricUtils.dismissDialog(progressDialog)
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.dismissDialog(progressDialog)
                    rvGetTournamentAwards.visibility = View.GONE
                    return
                }
                if (isFinishing) {
                    return
                }

                // Clearing before refilling means a reload drops local entries too, including
                // unsaved ones with mapping id 0.
                if (awardList.size > 0) {
                    awardList.clear()
                }

                val jsonArray = baseResponse!!.getJsonArray()
                val len = jsonArray.length()
                for (i in 0 until len) {
                    val jsonPlayerObject = jsonArray.getJSONObject(i) as JSONObject
                    // Each array element becomes a Player built with 0 as its second argument and
                    // is appended in array order.
                    val player = Player(jsonPlayerObject, 0)
                    awardList.add(player)
                }

                Logger.d("get-tournament-awards $jsonArray")
                bindAwardAdapter()
            }
        })
    }

    /**
     * Makes a new adapter on every call instead of notifying the old one. The recycler is made
     * visible once the list has at least one entry, but this method never hides it.
     */
    private fun bindAwardAdapter() {
        awardsAdapter = TournamentHeroesChangeAdapterKt(R.layout.raw_select_player_for_award, awardList, this@TournamentHeroesChangeActivityKt)
        rvGetTournamentAwards.adapter = awardsAdapter
        if (awardList.size > 0) {
            rvGetTournamentAwards.visibility = View.VISIBLE
        }
    }

    /**
     * With err false the empty view is hidden. With err true it is shown with the fixed image and
     * the given message as its title, and the detail line is hidden.
     */
    private fun showEmptyView(err: Boolean, message: String?) {
        if (!err) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.team_member_card_empty)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * isSet 1 draws the chosen player with the name, "Team: " plus the team name and the photo, or
     * the placeholder when the photo string is empty, and shows the edit and delete icons. Any
     * other value draws the tap prompt and makes the card open the selection screen with position
     * 0. The !! calls need playerOfTournament to be non-null when isSet is 1.
     */
    private fun updateHeroView(isSet: Int) {
        if (isSet == 1) {
            tvEditHero.visibility = View.VISIBLE

            ivDeleteHero.visibility = View.VISIBLE
            viewTournamentHero.tvPlayerName.text = playerOfTournament!!.getName()
            viewTournamentHero.tvTeamName.visibility = View.VISIBLE
            viewTournamentHero.tvTeamName.text = "Team: " + playerOfTournament!!.getTeamName()
            if (CricUtils.isEmptyString(playerOfTournament!!.getProfilePhoto())) {
                viewTournamentHero.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                CricUtils.loadImage(this, playerOfTournament!!.getProfilePhoto(), viewTournamentHero.ciPlayerPhoto, true, true, -1, false, null, "s", "user_profile/")
            }

            // The viewer reads the photo from the current model when tapped, not when this
            // listener is attached.
            viewTournamentHero.ciPlayerPhoto.setOnClickListener {
                CricUtils.openPhotoViewer(this, playerOfTournament!!.getProfilePhoto())
            }
        } else {
            tvEditHero.visibility = View.GONE

            ivDeleteHero.visibility = View.GONE
            viewTournamentHero.tvTeamName.visibility = View.GONE

            viewTournamentHero.tvPlayerName.text = CricUtils.getStringResource(this@TournamentHeroesChangeActivityKt, R.string.tap_for_pot)
            viewTournamentHero.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)

            viewTournamentHero.lnrPlayerConetnt.setOnClickListener {
                val intent = Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 0)
                startActivityForResult(intent, requestCodeHero)
            }
        }
    }

    /**
     * Works like updateHeroView for the batsman card, but reads bestBatsman through safe calls.
     * The prompt branch opens selection with position 1 and requestCodeBatsman.
     */
    private fun updateBatsmanView(isSet: Int) {
        if (isSet == 1) {
            tvEditBatsman.visibility = View.VISIBLE
            ivDeleteBatsman.visibility = View.VISIBLE
            viewBatsman.tvPlayerName.text = bestBatsman?.getName()
            viewBatsman.tvTeamName.visibility = View.VISIBLE
            viewBatsman.tvTeamName.text = "Team: " + bestBatsman?.getTeamName()
            if (CricUtils.isEmptyString(bestBatsman?.getProfilePhoto())) {
                viewBatsman.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                CricUtils.loadImage(this, bestBatsman?.getProfilePhoto(), viewBatsman.ciPlayerPhoto, true, true, -1, false, null, "s", "user_profile/")
            }

            viewBatsman.ciPlayerPhoto.setOnClickListener {
                CricUtils.openPhotoViewer(this, bestBatsman?.getProfilePhoto())
            }
        } else {
            viewBatsman.tvPlayerName.text = CricUtils.getStringResource(this@TournamentHeroesChangeActivityKt, R.string.tap_for_pob)

            tvEditBatsman.visibility = View.GONE
            ivDeleteBatsman.visibility = View.GONE
            viewBatsman.tvTeamName.visibility = View.GONE
            viewBatsman.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)

            viewBatsman.lnrPlayerConetnt.setOnClickListener {
                val intent = Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 1)
                startActivityForResult(intent, requestCodeBatsman)
            }
        }
    }

    /**
     * Works like updateHeroView for the bowler card; the filled branch runs only when viewBowler
     * is non-null. The prompt branch opens selection with position 2 and requestCodeBowler.
     */
    private fun updateBowlerView(isSet: Int) {
        if (isSet == 1) {
            if (viewBowler != null) {
                tvEditBowler.visibility = View.VISIBLE
                ivDeleteBowler.visibility = View.VISIBLE
                viewBowler.tvPlayerName.text = bestBowler!!.getName()
                viewBowler.tvTeamName.visibility = View.VISIBLE
                viewBowler.tvTeamName.text = "Team: " + bestBowler?.getTeamName()
                if (CricUtils.isEmptyString(bestBowler!!.getProfilePhoto())) {
                    viewBowler.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    CricUtils.loadImage(this, bestBowler!!.getProfilePhoto(), viewBowler.ciPlayerPhoto, true, true, -1, false, null, "s", "user_profile/")
                }

                viewBowler.ciPlayerPhoto.setOnClickListener {
                    CricUtils.openPhotoViewer(this, bestBowler!!.getProfilePhoto())
                }
            }
        } else {
            viewBowler.tvPlayerName.text = CricUtils.getStringResource(this@TournamentHeroesChangeActivityKt, R.string.tap_for_pobo)
            viewBowler.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
            viewBowler.tvTeamName.visibility = View.GONE

            tvEditBowler.visibility = View.GONE
            ivDeleteBowler.visibility = View.GONE

            viewBowler.lnrPlayerConetnt.setOnClickListener {
                val intent = Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 2)
                startActivityForResult(intent, requestCodeBowler)
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. The edit links open selection for slot 0, 1 or 2 with
     * the matching request code. The delete icons confirm first and then call submitHeroes with
     * type 1 and the slot's position string.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tvEditHero -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 0)
                startActivityForResult(intent, requestCodeHero)
            }
            R.id.tvEditBatsman -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 1)
                startActivityForResult(intent, requestCodeBatsman)
            }
            R.id.tvEditBowler -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 2)
                startActivityForResult(intent, requestCodeBowler)
            }
            // Only the dialog's btnAction button sends the delete. Cancelling leaves the slot and
            // its flags unchanged.
            R.id.ivDeleteHero -> {
                val listener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        submitHeroes(1, "POT")
                    }
                }

                CricUtils.showConfirmDialog(
                    this,
                    getString(R.string.mnu_title_delete),
                    getString(R.string.alert_msg_confirm_delete_hero),
                    "",
                    true,
                    1,
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    listener,
                    false
                )
            }
            R.id.ivDeleteBatsman -> {
                val listener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        submitHeroes(1, "BBOT")
                    }
                }

                CricUtils.showConfirmDialog(
                    this,
                    getString(R.string.mnu_title_delete),
                    getString(R.string.alert_msg_confirm_delete_hero),
                    "",
                    true,
                    1,
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    listener,
                    false
                )
            }
            R.id.ivDeleteBowler -> {
                val listener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        submitHeroes(1, "BBOWT")
                    }
                }

                CricUtils.showConfirmDialog(
                    this,
                    getString(R.string.mnu_title_delete),
                    getString(R.string.alert_msg_confirm_delete_hero),
                    "",
                    true,
                    1,
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    listener,
                    false
                )
            }
            // The declare flow acts only on the dialog's btnAction. If all three heroes exist, the
            // heroes are sent and awards follow from the submitHeroes callback. Otherwise, unsaved
            // awards alone are sent when there are any. Example: hero and batsman present, bowler
            // null, one award with mapping id 0 → validateHeroSelection shows its error and
            // returns false, then collectNewAwards returns true and submitAwards sends that one
            // award.
            R.id.btnDeclareHeroes -> {

                collectNewAwards()
                val listener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        if (validateHeroSelection()) {
                            submitHeroes(0, "")
                        } else {
                            // collectNewAwards runs again at tap time, so newAwardList matches
                            // awardList at the moment submitAwards reads it.
                            if (collectNewAwards()) {
                                submitAwards()
                            } else {
                                FeatureUtils.showBottomSuccessBar(this@TournamentHeroesChangeActivityKt, getString(R.string.error_select_tournament_award))
                            }
                        }
                    }
                }
                var message = "Declare "

                if (playerOfTournament != null) {
                    if (heroPicked) {
                        message += "${playerOfTournament!!.getName()} as the Player of the Tournament,"
                    }
                }
                if (bestBatsman != null) {
                    if (batsmanPicked) {
                        message += "${bestBatsman!!.getName()} as Best Batsman,"
                    }
                }
                if (bestBowler != null) {
                    if (bowlerPicked) {
                        message += "${bestBowler!!.getName()} as Best Bowler,"
                    }
                }
                for (i in 0 until newAwardList.size) {
                    message += "${newAwardList[i].playerName} as ${newAwardList[i].getAwardText()},"
                }
                CricUtils.showConfirmDialog(
                    this,
                    getString(R.string.confirmation),
                    getString(R.string.confirm_msg_set_tournament_awards),
                    "",
                    false,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    listener,
                    false
                )
            }
            // The add screen gets only the tournament id, and its answer arrives as
            // requestCodeAddAward.
            R.id.btnAddAward -> {
                val intent = Intent(this, TournamentAddMoreAwardsActivityKt::class.java)
                intent.putExtra("tournament_id", tournamentId)
                startActivityForResult(intent, requestCodeAddAward)
            }
        }
    }

    /**
     * Only RESULT_OK answers are handled, so a cancelled screen changes nothing. Every handled
     * branch restyles the add button and shows the declare button before it updates its own slot
     * or list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeHero) {
                heroPicked = true
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text = CricUtils.getStringResource(this, R.string.declare_heroes)
                // Requires the result to carry a LeaderBoardModel under this key; if the extra is
                // missing, the cast fails. The two branches below follow the same rule for their
                // keys.
                playerOfTournament = data!!.extras?.get("extra_tournament_hero") as LeaderBoardModel
                updateHeroView(1)
            } else if (requestCode == requestCodeBatsman) {
                batsmanPicked = true
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text = CricUtils.getStringResource(this, R.string.declare_heroes)
                bestBatsman = data!!.extras?.get("extra_best_batsman") as LeaderBoardModel
                updateBatsmanView(1)
            } else if (requestCode == requestCodeBowler) {
                bowlerPicked = true
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text = CricUtils.getStringResource(this, R.string.declare_heroes)
                bestBowler = data!!.extras?.get("extra_best_bowler") as LeaderBoardModel
                updateBowlerView(1)
            } else if (requestCode == requestCodeAddAward) {
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text = CricUtils.getStringResource(this, R.string.declare_heroes)
                Logger.d("Add more called")
                if (data != null)
                    if (data.hasExtra("extra_player")) {
                        val extras = data.extras
                        var player: Player? = null
                        if (extras != null) {
                            // A returned Player whose mapping id is 0 is counted by
                            // collectNewAwards as unsaved, so a later declare or back press picks
                            // it up.
                            player = extras.getParcelable<Player>("extra_player")
                        }

                        if (player != null) {
                            awardList.add(player)
                        }
                        // Rebinds whenever the extra key is present, even when the Player read
                        // from it is null.
                        bindAwardAdapter()
                    }
            } else if (requestCode == requestCodeEditAward) {
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text = CricUtils.getStringResource(this, R.string.declare_heroes)
                Logger.d("Add more called")
                if (data != null)
                    if (data.hasExtra("extra_player")) {
                        val extras = data.extras
                        var player: Player? = null
                        if (extras != null) {
                            player = extras.getParcelable<Player>("extra_player")
                        }

                        // The entry is replaced only when the list is non-empty, an edit index was
                        // stored and a Player came back; otherwise the list is rebound unchanged.
                        if (awardList.size > 0 && editAwardIndex > -1 && player != null) {
                            awardList[editAwardIndex] = player
                        }
                        bindAwardAdapter()
                    }
            }
        }
    }

    /**
     * Checks hero, batsman and bowler in that order, stops at the first null with an error bar and
     * returns true only when all three models exist. It checks presence only: a loaded model with
     * is_set 0 passes.
     */
    private fun validateHeroSelection(): Boolean {
        if (playerOfTournament == null) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_select_tournament_hero))
            return false
        }
        if (bestBatsman == null) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_select_tournament_batsman))
            return false
        }
        if (bestBowler == null) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_select_tournament_batsman))
            return false
        }
        return true
    }

    /**
     * Sends the heroes to the server.
     * @param type 0 declares the selected heroes, any other value clears the hero given by position
     * @param position "POT", "BBOT" or "BBOWT"
     */
    private fun submitHeroes(type: Int, position: String) {
        // Each id defaults to 0, and 0 is what goes out for any skipped slot. Example: type 1,
        // "BBOT", heroSet 1, batsmanSet 1, bowlerSet 0 → heroId and batsmanId carry player ids and
        // bowlerId stays 0.
        var heroId = 0
        var batsmanId = 0
        var bowlerId = 0

        // In delete mode (type != 0), the ids of every hero whose is_set flag is still 1
        // are sent, not just the one being cleared. The position string is what tells the server
        // which one to clear. In declare mode (type 0), every non-null hero's id is sent, and any
        // missing hero goes out as 0.
        if (heroSet == 1 || type == 0) {
            if (playerOfTournament != null) {
                heroId = playerOfTournament!!.getPlayerId()
            }
        }
        if (bowlerSet == 1 || type == 0) {
            if (bestBowler != null) {
                bowlerId = bestBowler!!.getPlayerId()
            }
        }
        if (batsmanSet == 1 || type == 0) {
            if (bestBatsman != null) {
                batsmanId = bestBatsman!!.getPlayerId()
            }
        }
        // The constructor takes the ids in the order hero, bowler, batsman, unlike the hero,
        // batsman, bowler order used elsewhere, so keep this argument order in line with
        // SetTournamentHeroRequest.
        val heroRequest = SetTournamentHeroRequest(heroId, bowlerId, batsmanId, tournamentId, type, position)
        val setHeroes = NorviRex.apiClient.updateTournamentHeroes(CricUtils.getSessionToken(this), NorviRex.getApp().accessToken2, heroRequest)
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.execute("set_tournament_heroes", setHeroes, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                CricUtils.dismissDialog(progressDialog)
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@TournamentHeroesChangeActivityKt, err.message)
                    CricUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("set_tournament_heroes ${baseResponse?.getJsonObject()}")

                // In declare mode, unsaved awards are sent next, and submitAwards finishes the
                // screen on its own success. With no unsaved awards, the screen finishes here with
                // RESULT_OK.
                if (type == 0) {


                    if (collectNewAwards()) {
                        submitAwards()
                    } else {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                } else {
                    // In delete mode the matched slot's card is reset, its model set to null and
                    // its flag zeroed, so validateHeroSelection fails for that slot until a new
                    // pick. Matching ignores case, and a string matching none of the three changes
                    // nothing locally.
                    if (position.equals("POT", ignoreCase = true)) {
                        resetHeroView()
                        playerOfTournament = null
                        heroSet = 0
                    } else if (position.equals("BBOT", ignoreCase = true)) {
                        resetBatsmanView()
                        bestBatsman = null
                        batsmanSet = 0
                    } else if (position.equals("BBOWT", ignoreCase = true)) {
                        resetBowlerView()
                        bestBowler = null
                        bowlerSet = 0
                    }
                }
            }
        })
    }

    /**
     * Returns the hero card to the same placeholder state as updateHeroView(0), and tapping the
     * card opens selection again with position 0.
     */
    private fun resetHeroView() {
        tvEditHero.visibility = View.GONE
        ivDeleteHero.visibility = View.GONE
        viewTournamentHero.tvTeamName.visibility = View.GONE
        viewTournamentHero.tvPlayerName.text = CricUtils.getStringResource(this@TournamentHeroesChangeActivityKt, R.string.tap_for_pot)
        viewTournamentHero.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
        viewTournamentHero.lnrPlayerConetnt.setOnClickListener {
            val intent = Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
            intent.putExtra("tournamentId", tournamentId)
            intent.putExtra("position", 0)
            startActivityForResult(intent, requestCodeHero)
        }
    }

    /**
     * Returns the batsman card to the placeholder state of updateBatsmanView(0), reopening
     * selection with position 1.
     */
    private fun resetBatsmanView() {
        viewBatsman.tvPlayerName.text = CricUtils.getStringResource(this@TournamentHeroesChangeActivityKt, R.string.tap_for_pob)
        tvEditBatsman.visibility = View.GONE
        ivDeleteBatsman.visibility = View.GONE
        viewBatsman.tvTeamName.visibility = View.GONE
        viewBatsman.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
        viewBatsman.lnrPlayerConetnt.setOnClickListener {
            val intent = Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
            intent.putExtra("tournamentId", tournamentId)
            intent.putExtra("position", 1)
            startActivityForResult(intent, requestCodeBatsman)
        }
    }

    /**
     * Returns the bowler card to the placeholder state of updateBowlerView(0), reopening selection
     * with position 2.
     */
    private fun resetBowlerView() {
        viewBowler.tvPlayerName.text = CricUtils.getStringResource(this@TournamentHeroesChangeActivityKt, R.string.tap_for_pobo)
        viewBowler.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
        viewBowler.tvTeamName.visibility = View.GONE
        tvEditBowler.visibility = View.GONE
        ivDeleteBowler.visibility = View.GONE
        viewBowler.lnrPlayerConetnt.setOnClickListener {
            val intent = Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
            intent.putExtra("tournamentId", tournamentId)
            intent.putExtra("position", 2)
            startActivityForResult(intent, requestCodeBowler)
        }
    }

    override fun onBackPressed() {
        // Only unsaved awards trigger the prompt; heroes that were picked but not declared do not.
        // The screen is left only when btnAction is pressed, and with no unsaved awards it exits
        // at once.
        if (collectNewAwards()) {
            val listener = View.OnClickListener {
                if (it.id == R.id.btnAction) {
                    CricUtils.exitScreen(this@TournamentHeroesChangeActivityKt)
                }
            }

            CricUtils.showConfirmDialog(
                this,
                getString(R.string.tournament_awards),
                getString(R.string.msg_tournament_awar_go_back),
                "",
                false,
                3,
                getString(R.string.btn_no_later),
                getString(R.string.btn_try_that),
                listener,
                false
            )
        } else {
            CricUtils.exitScreen(this)
        }
    }

    /**
     * Collects the awards not yet saved on the server; returns true if there are any.
     */
    private fun collectNewAwards(): Boolean {
        // Rebuilds newAwardList from the entries whose mapping id is 0 and returns whether any
        // were found. Example: mapping ids [12, 0, 0] → newAwardList holds the last two entries
        // and the result is true; with [12] the result is false.
        if (awardList.size > 0) {
            newAwardList.clear()
            for (i in 0 until awardList.size) {
                if (awardList[i].getTournamentAwardMappingId() == 0) {
                    newAwardList.add(awardList[i])
                }
            }
            if (newAwardList.size != 0) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Sends every newAwardList entry in one JSON array. Each object holds tournament_id (the
     * screen's tournamentId), tournament_award_id, player_id and award_text. On success the screen
     * sets RESULT_OK and finishes. On error the message is shown and the screen stays open with
     * the awards still unsaved.
     */
    private fun submitAwards() {
        val progressDialog: Dialog = CricUtils.showProgressDialog(this, true)
        val jsonArray = JsonArray()
        for (i in 0 until newAwardList.size) {
            val requestObject = JsonObject()
            requestObject.addProperty("tournament_id", tournamentId)
            requestObject.addProperty("tournament_award_id", newAwardList[i].getTournamentAwardId())
            requestObject.addProperty("player_id", newAwardList[i].getPkPlayerId())
            requestObject.addProperty("award_text", newAwardList[i].getAwardText())
            jsonArray.add(requestObject)
        }
        Logger.d("request $jsonArray")
        ApiClient.execute(
            "set-tournament-award",
            NorviRex.apiClient.setTournamentAward(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2, jsonArray
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    CricUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@TournamentHeroesChangeActivityKt, err.message)
                        return
                    }
                    try {
                        // The cast to JsonObject sits inside the try, so a response of another
                        // shape is caught and printed, and the screen neither sets a result nor
                        // finishes.
                        Logger.d(
                            "JSON DATA:" + (baseResponse!!.data as JsonObject)
                        )

                        setResult(Activity.RESULT_OK)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
