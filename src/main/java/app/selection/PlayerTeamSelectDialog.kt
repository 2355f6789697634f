/*
 * Shows a confirmation dialog for one player or one team and hands the confirmed item back to the
 * hosting activity as its result. onViewCreated reads the arguments to choose the mode and the id,
 * then calls loadPlayerProfile or loadTeamProfile. Each loader shows a progress bar, sends a
 * tagged ApiClient request and fills the title, message, name and image when the callback arrives.
 * The loaded Player or Team is kept in a field that the positive button reads before finishing the
 * activity with RESULT_OK. onStop cancels both tagged requests.
 */
package app.selection

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.orhanobut.logger.Logger
import org.json.JSONException

class PlayerTeamSelectDialog : DialogFragment() {

    /**
     * Holds the profile photo URL or the team logo URL from the latest response; it only decides
     * between loading a remote image and showing the placeholder.
     */
    var photoUrl: String? = null
    /**
     * Set only when a player response parses without error; until then the positive button ignores
     * taps in player mode.
     */
    var player: Player? = null
    /**
     * Set only by the team response; while it is null, the positive button returns early in team
     * mode.
     */
    var team: Team? = null

    /**
     * Always assigned from Bundle.getInt, which returns 0 when the key is absent. A value of 0
     * dismisses the dialog instead of loading, so the loaders can unwrap it with !!.
     */
    var entityId: Int? = 0
    /**
     * Read only in player mode, where its name is used in the message text; when it or its name is
     * null, the text falls back to "Team".
     */
    var parentTeam: Team? = null
    /**
     * When true, the negative button finishes the host activity as well as closing the dialog.
     */
    var finishActivity: Boolean = false

    /*
        Consider "player" as a player
        Consider "team" a team
        */
    var playerOrTeam: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment needs setStyle before the dialog is built, so it is called here and not
        // in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        /* Make the dialog window background transparent
         */
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_add_player, container)
    }

    override fun onStop() {

        // These tags must match the ones passed to ApiClient.call in the loaders. Both are
        // cancelled whatever the mode, so a late callback is not delivered once the dialog stops.
        ApiClient.cancel("get_player_profile_mini")
        ApiClient.cancel("getTeamProfileInfo")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        /* Obtain the player or team ID from the arguments
         */
        val args = arguments

        // Any value other than "player" or "team" starts no request, so the layout keeps its
        // default content and the positive button does nothing.
        playerOrTeam = args!!.getString("isPlayerOrTeam")

        if (playerOrTeam.equals("player")) {
            entityId = args.getInt("playerId", 0)
            if (args.containsKey("team_name"))
                // Despite the key name, this argument holds a parcelable Team, not a string.
                parentTeam = args.getParcelable("team_name")

            if (entityId == null || entityId != 0) {
                loadPlayerProfile()
            } else {
                dialog!!.dismiss()
            }
        } else if (playerOrTeam.equals("team")) {
            entityId = args.getInt("teamId", 0)
            if (entityId == null || entityId != 0) {
                loadTeamProfile()
            } else {
                dialog!!.dismiss()
            }
        }

        // It is safe to read this after a load has started, because the flag is only checked when
        // the negative button is tapped.
        if (args.containsKey("isFinishActivity")) {
            finishActivity = args.getBoolean("isFinishActivity", false)
        }

        // requireView() is valid here because onViewCreated runs after the view is inflated.
        setClickListeners()

    }

    /* Facilitate DialogFragment instantiation using a parameterless method (MyFragment.create() replaces new MyFragment)
	 */
    companion object Factory {
        /**
         * Returns an empty instance; callers must set arguments with the expected keys before
         * showing it.
         */
        fun create(): PlayerTeamSelectDialog {
            return PlayerTeamSelectDialog()
        }
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the activity has saved its
     * state does not throw, but the dialog is not restored after recreation. Any exception is
     * printed and swallowed, and the dialog then does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setClickListeners() {
        this.requireView().findViewById<Button>(R.id.btnNegative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog!!.dismiss()

                if (finishActivity) {
                    activity!!.finish()
                }

            }
        })


        this.requireView().findViewById<Button>(R.id.btnPositive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val returnIntent = Intent()
                when {
                    playerOrTeam.equals("player") -> {
                        // If this is tapped before the response arrives, or after a failed
                        // request, player is still null and the tap does nothing.
                        returnIntent.putExtra("Selected Player", player ?: return)
                        activity!!.setResult(Activity.RESULT_OK, returnIntent)
                        activity!!.finish()
                    }
                    playerOrTeam.equals("team") -> {
                        // A team is returned as a one-element list under "Selected Team", while a
                        // player is returned alone under "Selected Player", so the receiver must
                        // read the two extras with different types.
                        var teams = java.util.ArrayList<Team>()
                        teams.add(team ?: return)
                        returnIntent.putExtra("Selected Team", teams)
                        activity!!.setResult(Activity.RESULT_OK, returnIntent)
                        activity!!.finish()

                    }
                }


            }
        })


    }

    private fun loadPlayerProfile() {
        // Content stays hidden until the callback swaps the visibility back.
        this.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        this.requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.GONE


        // The request carries the device id, the access token, the player id and the configured
        // childAssociationIds.
        ApiClient.call("get_player_profile_mini", NorviRex.api.getPlayerProfileMini(CricUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken2(), entityId!!, NorviRex.getApp().getAppConfig().childAssociationIds), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // A response that arrives after the dialog is removed changes nothing.
                if (!isAdded || view == null) return
                // The spinner is hidden before the error check, so the content area shows even
                // when the request fails.
                this@PlayerTeamSelectDialog.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                this@PlayerTeamSelectDialog.requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.VISIBLE

                if (err != null) {
                    Logger.d("err $err")
                    // After an error, player stays null, so the dialog can only be dismissed.
                    CricUtils.showToast(activity, err.message, 1, false)
                    return
                }
                try {

                    val mData = response!!.jsonObject
                    Logger.d("getPlayerProfileApi $mData")

                    // If the Player constructor throws JSONException, the catch below skips every
                    // following UI update and player keeps its earlier value.
                    player = Player(mData)
                    this@PlayerTeamSelectDialog.requireView().findViewById<TextView>(R.id.tvTitle).setText("Add " + mData.optString("name") + "?  ")

                    var teamName = "Team"
                    if (parentTeam?.name != null)
                        teamName = parentTeam?.name!!

                    // The player name is passed twice, once into the formatted string and once as
                    // the text that getSpanText spans within it.
                    this@PlayerTeamSelectDialog.requireView().findViewById<TextView>(R.id.tvMsg).setText(CricUtils.getSpanText(activity, getString(R.string.add_player_to_team_msg, mData.optString("name"), teamName), mData.optString("name")))

                    this@PlayerTeamSelectDialog.requireView().findViewById<TextView>(R.id.tvPlayerName).setText(mData.optString("name"))

                    photoUrl = mData.optString("profile_photo")

                    // The cached current user's is_pro and is_valid_device flags are overwritten
                    // from this response and saved, but only while a user is logged in.
                    if (!NorviRex.getApp().isUserLoggedOut()) {

                        val u = NorviRex.getApp().currentUser!!
                        u.setIsPro(mData.optInt("is_pro"))
                        u.setIsValidDevice(mData.optInt("is_valid_device"))

                        NorviRex.getApp().saveCurrentUser(u.toJson())

                    }

                    // An empty or missing profile_photo shows the bundled placeholder; otherwise
                    // the image loads into the circle view.
                    if (!CricUtils.isEmptyString(photoUrl))
                        CricUtils.loadImage(activity, photoUrl, this@PlayerTeamSelectDialog.requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon), true, true, -1, false, null, "s", "user_profile/")
                    else
                        this@PlayerTeamSelectDialog.requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon).setImageResource(R.drawable.ic_placeholder_player)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        })
    }


    private fun loadTeamProfile() {
        this.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        this.requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.GONE


        // The team id is sent as a string here, unlike the integer player id.
        ApiClient.call("getTeamProfileInfo", NorviRex.api.getTeamProfileInfo(CricUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken2(), entityId!!.toString(), -1), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded || view == null) return
                this@PlayerTeamSelectDialog.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                this@PlayerTeamSelectDialog.requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.VISIBLE

                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.showToast(activity, err.message, 1, false)
                    return
                }
                try {

                    val mData = response!!.jsonObject
                    Logger.d("getTeamProfileInfo $mData")

                    // A Kotlin constructor never returns null, so the let block below always runs
                    // once Team(mData) succeeds.
                    team = Team(mData)

                    team?.let {
                        this@PlayerTeamSelectDialog.requireView().findViewById<TextView>(R.id.tvTitle).setText("Select "+team?.name + "?")
                        parentTeam?.name

                        // The layout is shared with player mode, so the player-specific message is
                        // hidden for teams.
                        this@PlayerTeamSelectDialog.requireView().findViewById<TextView>(R.id.tvMsg).visibility = View.GONE
                        this@PlayerTeamSelectDialog.requireView().findViewById<TextView>(R.id.tvPlayerName).setText(team?.name)

                        photoUrl = team?.teamLogoUrl

                        if (!CricUtils.isEmptyString(photoUrl))
                            CricUtils.loadImage(activity, photoUrl, this@PlayerTeamSelectDialog.requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon), true, true, -1, false, null, "s", "team_logo/")
                        else
                            this@PlayerTeamSelectDialog.requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon).setImageResource(R.drawable.ic_placeholder_player)
                    }

                } catch (e: JSONException) {
                    // A parse failure leaves the content visible with the layout's default text
                    // and team unset.
                    e.printStackTrace()
                }

            }

        })
    }
}
