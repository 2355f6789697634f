/*
 * Shows one player's match stats as a full-screen story dialog that closes itself after five
 * seconds. The host ScoreBoardActivity must pass in its arguments a PlayerStatsData plus flags
 * that say which of three cases applies: batsman out, new batsman or new bowler. onViewCreated
 * reads those arguments, clears the matching pending-stats field on the activity, fills the views
 * through bindPlayerData and then starts the progress bar. Pressing anywhere on the root or on
 * either list pauses the progress, and releasing resumes it. When the bar finishes, onComplete
 * closes the dialog and reports back to the activity.
 */
package app.scorecard

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.PlayerStatsData
import com.norvirex.norvirex.scorecard.PlayerMatchStatmentsAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.teresaholfeld.stories.StoriesProgressView
import app.insights.compare.AlertDialogFragment
import app.util.AppUtils
import com.orhanobut.logger.Logger

class StoryMatchResultFragment : DialogFragment(), StoriesProgressView.StoriesListener {

    /**
     * Only builds a bare instance, so the caller must set the arguments bundle before showing it.
     */
    companion object Factory {
        fun create(): StoryMatchResultFragment {
            return StoryMatchResultFragment()
        }
    }

    /**
     * Set from the "extra_is_out" argument and only taken into account while isBatsman is true.
     */
    var isOut: Boolean = false
    private var mPlayerStats: PlayerStatsData? = null
    var isBatsman: Boolean = true
    /**
     * Shared by the root view and both RecyclerViews. Returning true on ACTION_DOWN makes the view
     * claim the gesture, so the matching ACTION_UP arrives here too. Other actions return false.
     */
    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(viewAtPoint: View, motionEvent: MotionEvent): Boolean {
            Logger.d("event "+motionEvent.action)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    requireView().findViewById<StoriesProgressView>(R.id.stories).pause()

                    return true
                }

                MotionEvent.ACTION_UP -> {
                    requireView().findViewById<StoriesProgressView>(R.id.stories).resume()

                    return true
                }
            }
            return false
        }
    }

    /**
     * Called by StoriesProgressView when its single story runs out. The host must be a
     * ScoreBoardActivity, or the cast throws.
     */
    override fun onComplete() {
        dialog?.dismiss()
        (activity as ScoreBoardActivity).onPlayerStoryComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it is called here
        // and not later.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.raw_dialog_new_player_in_match, container)
        rootView.setOnTouchListener(touchListener)
        return rootView
    }


    override fun onStop() {
        super.onStop()

    }

    /**
     * The arguments are read here instead of in onCreate, because bindPlayerData needs the
     * inflated view through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments!!.getInt("match_id", 0)
        isBatsman = arguments!!.getBoolean("isBatsman")
        isOut = arguments!!.getBoolean("extra_is_out")

        var manager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclePlayerStats).layoutManager =
            manager

        manager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).layoutManager =
            manager


        requireView().findViewById<RecyclerView>(R.id.recyclePlayerStats)
            .setOnTouchListener(touchListener)
        requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement)
            .setOnTouchListener(touchListener)

        // May be null; bindPlayerData checks for that and closes the dialog.
        mPlayerStats =
            arguments!!.getParcelable("extra_new_player_data")

        bindPlayerData()
        // For example, isBatsman=true with isOut=false clears newBatsmanStatsData on the activity
        // and shows batsman_graphic. isBatsman=false ignores isOut and clears newBowlerStatsData.
        if (isBatsman) {
            if (isOut) {
                (activity as ScoreBoardActivity).outBatsmanStatsData = null
                requireView().findViewById<ImageView>(R.id.ivGraphics)
                    .setImageResource(R.drawable.out_batsman_graphic)
            } else {
                (activity as ScoreBoardActivity).newBatsmanStatsData = null
                requireView().findViewById<ImageView>(R.id.ivGraphics)
                    .setImageResource(R.drawable.batsman_graphic)
            }
        } else {
            (activity as ScoreBoardActivity).newBowlerStatsData = null
            requireView().findViewById<ImageView>(R.id.ivGraphics)
                .setImageResource(R.drawable.bowler_graphic)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onNext() {

    }

    override fun onPrev() {


    }

    /**
     * Adds the fragment with a plain transaction instead of the default show. If commit throws,
     * for example the IllegalStateException raised once the manager has saved its state, the trace
     * is printed and nothing is shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used by the insights button's click handler to get the player id.
     */
    fun getPlayerStats(): PlayerStatsData? {
        return mPlayerStats
    }

    /**
     * Closes the dialog and returns early when the stats or their playerInfo are missing. In that
     * case no views are filled and the story timer never starts, so onComplete is not called.
     */
    private fun bindPlayerData() {
        if (mPlayerStats == null) {
            dialog?.dismiss()
            return
        }

        if (mPlayerStats!!.playerInfo == null) {
            dialog?.dismiss()
            return
        }
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = mPlayerStats!!.headerText
        val tvPlayerName = requireView().findViewById<TextView>(R.id.tvPlayerName)
        tvPlayerName.text = mPlayerStats!!.playerInfo!!.playerName
        val tvStyle = requireView().findViewById<TextView>(R.id.tvStyle)

        // The style line shows the dismissal text for an out batsman, the batting hand for a new
        // batsman and the bowling type for a bowler.
        if (isBatsman) {
            if (isOut) {
                tvStyle.text = mPlayerStats!!.playerInfo!!.howToOut
            } else {
                tvStyle.text = mPlayerStats!!.playerInfo!!.battingHand
            }

        } else {
            tvStyle.text = mPlayerStats!!.playerInfo!!.bowlingType
        }
        val tvFooter = requireView().findViewById<TextView>(R.id.tvFooter)
        tvFooter.text = mPlayerStats!!.footerText
        val tvFooter1 = requireView().findViewById<TextView>(R.id.tvFooter1)
        tvFooter1.text = mPlayerStats!!.footerText1

        val tvButton = requireView().findViewById<TextView>(R.id.btnViewInsights)
        tvButton.text = mPlayerStats!!.buttonText
        // The photo request is skipped when the profile path is empty, which leaves the layout's
        // default image in place.
        if (!AppUtils.isEmptyString(mPlayerStats!!.playerInfo!!.profilePhoto))
            AppUtils.loadImage(
                activity,
                mPlayerStats!!.playerInfo!!.profilePhoto,
                requireView().findViewById<CircleImageView>(R.id.ivPlayerPhoto),
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )

        val statesAdapter =
            StatesAdapter(activity,
                R.layout.raw_player_match_states,
                mPlayerStats!!.playerStat)
        requireView().findViewById<RecyclerView>(R.id.recyclePlayerStats).adapter = statesAdapter

        // With no statements, both the statement list and its divider are set to GONE, so no empty
        // block is left in the layout.
        if (!mPlayerStats!!.statements.isEmpty()) {
            val playerMatchStatmentsAdapter =
                PlayerMatchStatmentsAdapter(mPlayerStats!!.statements)
            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).adapter =
                playerMatchStatmentsAdapter
            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.rawCurrentFormDivider).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.rawCurrentFormDivider).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement).visibility =
                View.GONE
        }



        // A matchCount above 1 lets layFooter1 show and always hides layFooter2. A count of 0 or 1
        // does the reverse. Either footer is shown only when the app config exists, insights are
        // enabled, the user is logged in and the user is pro.
        if (mPlayerStats!!.matchCount > 1) {
            requireView().findViewById<LinearLayout>(R.id.layFooter1).visibility =
                if ("1".equals("0", true)) View.VISIBLE else if ("1".equals(
                        "1",
                        true)
                ) {
                    if (NorviRex.getApp().appConfig != null && NorviRex.getApp().appConfig.isHavingInsights == 1 && !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 1) View.VISIBLE else View.GONE
                } else View.GONE

            requireView().findViewById<LinearLayout>(R.id.layFooter2).visibility = View.GONE
        } else {

            requireView().findViewById<LinearLayout>(R.id.layFooter1).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layFooter2).visibility =
                if ("1".equals("0", true)) View.VISIBLE else if ("1".equals(
                        "1",
                        true)
                ) {
                    if (NorviRex.getApp().appConfig != null && NorviRex.getApp().appConfig.isHavingInsights == 1 && !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 1) View.VISIBLE else View.GONE
                } else View.GONE
        }

        // The button sends the user to one of four places. A logged-out user gets a toast. A pro
        // user on a valid device opens PlayerInsighsActivity. A pro user on any other device sees
        // an alert. Anyone else opens GoProActivityKt.
        tvButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (NorviRex.getApp().isUserLoggedOut) {
                    AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, false)
                } else {
                    val user = NorviRex.getApp().currentUser!!
                    if (user.isPro == 1) {
                        if(user.isValidDevice == 1) {
                            val intent =
                                Intent(activity, PlayerInsighsActivity::class.java)
                            intent.putExtra("playerId", getPlayerStats()?.playerInfo!!.playerId)
                            intent.putExtra("pro_from_tag", "ScoreBoardViewerInsights")
                            startActivity(intent)
                            dialog!!.dismiss()
                        }else{
                            // The alert goes on the child fragment manager, so it is tied to this
                            // dialog's lifecycle and the story dialog stays open under it.
                            val alertDialog = AlertDialogFragment.create()
                            alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                            alertDialog.isCancelable = true
                            alertDialog.show(childFragmentManager, "fragment_alert")
                        }

                    } else {
                        val intent =
                            Intent(activity!!, GoProActivityKt::class.java)
                        intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                        intent.putExtra("isProFromType", "player")
                        startActivity(intent)
                        AppUtils.startActivityAnimation(activity, true)
                        dialog!!.dismiss()
                    }
                }
            }
        })

        //stories progress bar
        val stories: StoriesProgressView = requireView().findViewById(R.id.stories)
        // One segment lasting 5000 ms. Its completion is the only path to onComplete, because
        // onNext and onPrev do nothing.
        stories.setStoriesCount(1)
        stories.setStoryDuration(5000L)
        // Registered before startStories so that onComplete can reach this fragment when the timer
        // ends.
        stories.setStoriesListener(this)
        stories.startStories()
    }
}
