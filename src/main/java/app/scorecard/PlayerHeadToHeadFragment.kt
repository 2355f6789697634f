/*
 * Shows a player's head-to-head records in a list and routes taps to the player profile, the
 * insights screen or a pro upsell. The host must call populateHeadToHead only after the view
 * exists, because it uses requireView and activity!!. That call stores playerId, which
 * openPlayerProfile and onInsightsClicked read later. With records, it installs a
 * HeadToHeadAdapter and, for a logged-in non-pro user behind the paywall, posts a delayed blur
 * over the content; with none, it shows an empty state worded by isBatting. Blur callbacks still
 * pending on the shared handler are dropped in onDestroyView.
 */
package app.scorecard

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.scorecard.HeadToHeadAdapter
import app.insights.compare.AlertDialogFragment
import app.insights.compare.InsightsNudgeDialog
import app.util.AppUtils
import app.util.FeatureUtils
import kotlinx.android.synthetic.main.fragment_player_head_to_head.view.*

class PlayerHeadToHeadFragment : Fragment() {
    // Stays 0 until populateHeadToHead assigns it, so profile or insights taps made before then
    // carry player id 0.
    var playerId: Int = 0

    // Created without a looper argument, so it posts to the looper of the thread that builds the
    // fragment; it is kept in a field so onDestroyView can cancel what blurLockedContent posted.
    private val blurHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_player_head_to_head, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().recycleHeadToHead.layoutManager = layoutManager
        // Turning nested scrolling off lets the enclosing scroll container drive scrolling instead
        // of the list scrolling on its own.
        requireView().recycleHeadToHead.isNestedScrollingEnabled = false
        requireView().recycleHeadToHead.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the lock view inside a row reacts, by opening the nudge; clicks on other
                // row children are ignored.
                when (view?.id) {
                    com.norvirex.bermudaCricket.R.id.viewLock -> {
                        showInsightsNudge()
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        requireView().btnViewProfile.setOnClickListener { openPlayerProfile() }

        requireView().btnViewInsights.setOnClickListener { onInsightsClicked() }

        // A missing app config and insights switched off both hide the button; with insights on,
        // it is only ever made visible, never hidden, by this block.
        if (NorviRex.getApp()?.appConfig != null) {
            if (NorviRex.getApp()?.appConfig?.isHavingInsights == 1) {
                // Left as laid out unless a logged-in pro user is present
                if (!NorviRex.getApp()?.isUserLoggedOut!! && NorviRex.getApp()?.currentUser!!.isPro == 1) {
                    requireView().btnViewInsights.visibility = View.VISIBLE
                }
            } else {
                requireView().btnViewInsights.visibility = View.GONE
            }
        } else {
            requireView().btnViewInsights.visibility = View.GONE
        }

        requireView().lnrUnlockPro.setOnClickListener { showInsightsNudge() }
    }

    fun onInsightsClicked() {
        // Login is checked first, so a logged-out user gets only the warning bar and never reaches
        // the pro or device checks.
        if (NorviRex.getApp()?.isUserLoggedOut!!) {
            if (activity != null) {
                FeatureUtils.showBottomWarningBar(activity!!, getString(R.string.please_login_msg))
            }
        } else {
            // Pro with a valid device opens insights for playerId, pro on another device gets the
            // alert dialog, and a non-pro user is sent to the pro page.
            if (NorviRex.getApp()?.currentUser!!.isPro == 1) {
                if (NorviRex.getApp()?.currentUser!!.isValidDevice == 1) {
                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", "ScoreBoardPlayerInsightsHeadToHead")
                    intent.putExtra("playerId", playerId)
                    startActivity(intent)
                } else {
                    val alertDialog = AlertDialogFragment.newInstance()
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alertDialog.setCancelable(true)
                    alertDialog.show(childFragmentManager, "fragment_alert")
                }
            } else {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                intent.putExtra("isProFromType", "player")
                startActivity(intent)
                AppUtils.markProPageOpened(activity)
            }
        }
    }

    fun openPlayerProfile() {
        val intent = Intent(activity, PlayerProfileActivity::class.java)
        if (!NorviRex.getApp()?.isUserLoggedOut!!) {
            // myProfile is true only for a logged-in user whose userId equals playerId, e.g.
            // playerId 42 and userId 42; a logged-out user always gets false.
            if (playerId == NorviRex.getApp()?.currentUser!!.userId) {
                intent.putExtra("myProfile", true)
            } else {
                intent.putExtra("myProfile", false)
            }
        } else {
            intent.putExtra("myProfile", false)
        }

        intent.putExtra("playerId", playerId)
        startActivity(intent)
        AppUtils.markProPageOpened(activity)
    }

    private fun showInsightsNudge() {
        val dialog = InsightsNudgeDialog.newInstance("SCORECARD_INSIGHTS_NUDGE")
        dialog.show(childFragmentManager, dialog.tag)
    }

    override fun onDestroyView() {
        // The null token removes every pending callback, so a blur runnable cannot touch resources
        // or the lock view after the view is gone.
        blurHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun populateHeadToHead(playerHeadToHeadList: ArrayList<PlayerHeadToHead>, isBatting: Boolean, playerId: Int) {
        this.playerId = playerId
        // An empty list installs no adapter and shows the empty state instead.
        if (playerHeadToHeadList.size > 0) {
            val headToHeadAdapter = HeadToHeadAdapter(activity!!, R.layout.raw_player_head_to_head, playerHeadToHeadList, isBatting)
            requireView().recycleHeadToHead.adapter = headToHeadAdapter

            // All four conditions must hold before the pro check below: paywall active, premium
            // settings present, scorecard insights set to 1, and a logged-in user.
            if (FeatureUtils.isBehindPayWall(activity!!) && NorviRex.getApp()?.premiumFeaturesSettings != null && NorviRex.getApp()?.premiumFeaturesSettings?.scorecardInsights == 1 && !NorviRex.getApp()?.isUserLoggedOut!!) {
                // Only users with isPro equal to 0 get the blurred lock; any other value leaves
                // the content visible.
                if (NorviRex.getApp()!!.currentUser.isPro == 0) {
                    blurLockedContent(requireView().layMainContent, requireView().viewLock)
                }
            }
        } else {
            if (isBatting) {
                showEmptyState(true, getString(R.string.head_to_head_batsman_blank_stat))
            } else {
                showEmptyState(true, getString(R.string.head_to_head_bowler_blank_stat))
            }
        }
    }

    // Puts a blurred snapshot of the content behind the lock view after a short delay
    fun blurLockedContent(content: View, lockView: View) {
        val background = blurHandler
        // The snapshot of content is taken when the runnable runs, 500 ms after posting, not when
        // this method is called.
        background.postDelayed({
            val bitmap = AppUtils.blurBitmap(activity, AppUtils.getBitmapFromView(content))
            // A null result from blurBitmap leaves the lock view without the blurred background,
            // and this method does not show it.
            if (bitmap != null) {
                lockView.background =
                    BitmapDrawable(resources, bitmap)
                AppUtils.showView(lockView)
            }
        }, 500)
    }

    fun showEmptyState(show: Boolean, statsMessage: String) {
        // When the fragment is not attached this is a no-op, so requireView below is only reached
        // while the fragment is added.
        if (isAdded) {
            if (show) {
                requireView().viewEmpty.visibility = View.VISIBLE
                requireView().ivImage.visibility = View.VISIBLE
                requireView().ivImage.setImageResource(R.drawable.headt_to_head_blank_stat)
                requireView().tvTitle.text = statsMessage
                // The detail line is hidden, so the title carries the whole batting or bowling
                // message.
                requireView().tvDetail.visibility = View.GONE
            } else {
                // Hiding only toggles the container; the image and title set by an earlier show
                // call are left as they were.
                requireView().viewEmpty.visibility = View.GONE
            }
        }
    }

    // Exposes the list view itself so callers can work with it directly.
    fun getHeadToHeadRecycler(): View {
        return requireView().recycleHeadToHead
    }
}
