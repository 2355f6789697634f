package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.core.base.widget.tooltip.TooltipListener
import app.search.InsightsListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_compare.*
import kotlinx.android.synthetic.main.raw_wagon_wheel.view.*

class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {
    var selectedInning = 0
    var bowlingPositionWicketGroups: ArrayList<List<PlayingPositionGraph>>? = null
    var bowlingPositionRunGroups: ArrayList<List<PlayingPositionGraph>>? = null
    var extrasFilterName: String? = null
    var filterTypePlayerB: String? = null
    var filterTypePlayerA: String? = null
    var dataLoaded = false


    var wagonWheelPlayerA: List<WagonWheelDataItem>? = null
    var wagonWheelPlayerB: List<WagonWheelDataItem>? = null
    val sharePrefix = ""
    var helpIcon: SquaredImageView? = null
    var gson: Gson? = null
    var playerInsights: PlayerInsights? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    var outTypeAdapter: OutTypeCompareAdapter? = null
    var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null
    var extraGraphModelPlayerA: ExtraGraphModel? = null
    var extraGraphModelPlayerB: ExtraGraphModel? = null
    var filterName: String? = null
    var playerId: Int? = null
    var selectedFilterIndex: Int? = null
    var selectedFilterValue: Int? = null

    fun setupClickListeners() {
        // Both ids are force-unwrapped, so the button must not be tapped before playerId and
        // player are set, or it throws.
        btnAction.setOnClickListener { applyFilterSelection(this@BowlingCompareFragment, playerId!!, player!!.pkPlayerId) }

        // Row taps do nothing; only the economy child view of a row reacts, with a tooltip that
        // stays for 2000.
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                when (view!!.id) {
                    R.id.tvEconomy -> showToolTip(view, "Test Match", 2000)
                }
            }
        })

        // Same handling as player A's list, so both columns of the current form card behave alike.
        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                when (view!!.id) {
                    R.id.tvEconomy -> showToolTip(view, "Test Match", 2000)
                }
            }
        })

        // Runs on every scroll event, so each chart visible at that moment restarts its 2000 ms X
        // and Y animation, and the wickets list is rebound if its adapter exists.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val r = Rect()
            nestedScrollView!!.getHitRect(r)
            if (checkVisibleView(chartTypesOfRuns)) {
                chartTypesOfRuns!!.animateXY(2000, 2000)
            }
            // The adapter null check is needed because this can fire before the out-type data has
            // arrived.
            if (checkVisibleView(rvTypeOfWickets) && outTypeCompareAdapter != null) {
                outTypeCompareAdapter!!.notifyDataSetChanged()
            }
            if (checkVisibleView(chartWicketsInMatches)) {
                chartWicketsInMatches!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartTotalRuns)) {
                chartTotalRuns!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartOverCount)) {
                chartOverCount!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartTotalWickets)) {
                chartTotalWickets!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartExtras)) {
                chartExtras!!.animateXY(2000, 2000)

            }
            // Once the comparison block comes into view it is reset through
            // resetBowlingComparison.
            if (checkVisibleView(lnrBowlingComparision)) {
                resetBowlingComparison(this)
            }

        }

        //region bowling stats
        ivInfoBowlingStats.setOnClickListener {
            // Tooltips with a duration of 0 are passed the server's help text; any missing level
            // of the config chain throws here.
            showToolTip(ivInfoBowlingStats, bowlingComparison!!.statistics!!.graphConfig!!.helpText, 0)
        }

        // Every share button follows the same order: clear shareInsights and isLoadingVisible,
        // pick the card to capture as rootView, set the two share titles, then refreshCharts
        // before loadInsights so the capture sees redrawn charts.
        ivShareBowlingStats.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingStats
            sharePlayerName1 = bowlingComparison!!.statistics!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.statistics!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingStats.setOnClickListener {
            // An empty help video id ends the tap here, so the player activity is never started
            // without an id.
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            // A seek of 0 makes the video play from its start.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
        }
        //endregion bowling stats

        //region current form
        ivInfoCurrentForm.setOnClickListener {
            showToolTip(ivInfoCurrentForm, bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0)
            // The text view is told which action was taken on this card, here "info"; the other
            // buttons pass "video", "share" or "filter".
            tvCurrentForm.updateTextView("info")
        }

        ivShareCurrentForm.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardCurrentForm
            sharePlayerName1 = bowlingComparison!!.lastMatches!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.lastMatches!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoCurrentForm.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvCurrentForm.updateTextView("video")
        }
        //endregion current form

        //region bowling badges
        ivInfoBowlingBadges.setOnClickListener {
            showToolTip(ivInfoBowlingBadges, bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
            tvBowlingBadges.updateTextView("info")
        }

        ivShareBowlingBadges.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingBadges
            sharePlayerName1 = bowlingComparison!!.badgesData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.badgesData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingBadges.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvBowlingBadges.updateTextView("video")
        }
        //endregion bowling badges

        //region type of wicket
        ivInfoTypeOfWicket.setOnClickListener {
            showToolTip(ivInfoTypeOfWicket, bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0)
            tvTypeOfWicket.updateTextView("info")
        }

        ivShareTypeOfWicket.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardTypeOfWicket
            sharePlayerName1 = bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoTypeOfWicket.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvTypeOfWicket.updateTextView("video")
        }

        // Each filter button resets the current selection state first, then opens the shared
        // filter dialog on childFragmentManager under the tag "fragment_alert".
        ivFilterTypeOfWicket.setOnClickListener {
            resetTypesOfRuns(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
            // filterType tells the dialog which card the choice belongs to; each card passes its
            // own title value.
            bundle.putString("filterType", titleC)
            bundle.putParcelableArrayList("filter_data", getTypeOfWicketsFilters(this) as ArrayList<out Parcelable>)
            // The selected index is force-unwrapped, so it must be set before this dialog can
            // open.
            bundle.putInt("selectedFilter", getSelectedTypeOfWicket(this)!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")
            tvTypeOfWicket.updateTextView("share")
        }
        //endregion type of wicket

        //region wickets in matches
        ivInfoWicketsInMatches.setOnClickListener {
            showToolTip(ivInfoWicketsInMatches, bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText, 0)
            tvWicketsInMatches.updateTextView("info")
        }

        ivShareWicketsInMatches.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardWicketsInMatches
            sharePlayerName1 = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoWicketsInMatches.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvWicketsInMatches.updateTextView("video")
        }

        tvWicketsInMatchesPlayerAName.setOnClickListener {
            // A name with paintFlags of 0 passes true for that player; the other player is always
            // passed true.
            updateBowlingCompare(if (tvWicketsInMatchesPlayerAName.paintFlags == 0) true else false, true)
        }

        tvWicketsInMatchesPlayerBName.setOnClickListener {
            // Mirror of the player A toggle, with player A always passed true.
            updateBowlingCompare(true, if (tvWicketsInMatchesPlayerBName.paintFlags == 0) true else false)
        }
        //endregion wickets in matches

        //region type of runs
        ivInfoTypeOfRuns.setOnClickListener {
            showToolTip(ivInfoTypeOfRuns, bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0)
            tvTypeOfRuns.updateTextView("info")
        }

        ivShareTypeOfRuns.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardTypeOfRuns
            sharePlayerName1 = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoTypeOfRuns.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvTypeOfRuns.updateTextView("video")
        }

        ivFilterTypeOfRuns.setOnClickListener {
            resetTypesOfRuns(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType", titleA)
            bundle.putParcelableArrayList("filter_data", getTypeOfWicketsFilters(this) as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getSelectedTypeOfRuns(this)!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvTypeOfRuns.updateTextView("filter")
        }

        tvTypesOfRunsPlayerAName.setOnClickListener {
            // Rebuilds the type of runs chart from the current data, with the same paintFlags rule
            // deciding which player is passed true.
            updateTypesOfRunsChart(this, getTypeOfRuns(), getTypeOfRunsGraph(), if (tvTypesOfRunsPlayerAName.paintFlags == 0) true else false, true)
        }

        tvTypesOfRunsPlayerBName.setOnClickListener {
            updateTypesOfRunsChart(this, getTypeOfRuns(), getTypeOfRunsGraph(), true, if (tvTypesOfRunsPlayerBName.paintFlags == 0) true else false)
        }
        //endregion type of runs

        //region bowling extras
        ivInfoExtras.setOnClickListener {
            showToolTip(ivInfoExtras, bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText, 0)
            tvExtras.updateTextView("info")
        }

        ivShareExtras.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardExtras
            sharePlayerName1 = bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoExtras.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvExtras.updateTextView("video")
        }

        // Resets the same state as the other run and wicket filters before showing the dialog.
        ivFilterExtras.setOnClickListener {
            resetTypesOfRuns(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.extras))
            bundle.putString("filterType", titleB)
            bundle.putParcelableArrayList("filter_data", getTypeOfWicketsFilters(this) as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getSelectedExtras(this)!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvExtras.updateTextView("filter")
        }

        tvExtrasPlayerAName.setOnClickListener {
            // Redraws the extras chart for both models, passing true for player A only when its
            // name has paintFlags of 0.
            updateExtrasChart(this, getExtraGraphModel(), getExtraGraphB(), if (tvExtrasPlayerAName.paintFlags == 0) true else false, true)

        }

        tvExtrasPlayerBName.setOnClickListener {
            updateExtrasChart(this, getExtraGraphModel(), getExtraGraphB(), true, if (tvExtrasPlayerBName.paintFlags == 0) true else false)
        }
        //endregion bowling extras

        //region bowling position
        ivInfoBowlingPosition.setOnClickListener {
            showToolTip(ivInfoBowlingPosition, bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText, 0)
            tvBowlingPosition.updateTextView("info")
        }

        ivShareBowlingPosition.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingPosition
            sharePlayerName1 = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingPosition.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvBowlingPosition.updateTextView("video")
        }

        tvBowlingPositionPlayerAName.setOnClickListener {
            // Same paintFlags rule as the other cards, applied to the bowling position chart.
            updateBowlingPositionChart(if (tvBowlingPositionPlayerAName.paintFlags == 0) true else false, true)
        }

        tvBowlingPositionPlayerBName.setOnClickListener {
            updateBowlingPositionChart(true, if (tvBowlingPositionPlayerBName.paintFlags == 0) true else false)
        }

        // Position and wagon wheel filters call clearSelections instead of resetTypesOfRuns, and
        // take their options from getFilterModels.
        ivFilterBowlingPosition.setOnClickListener {
            clearSelections(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.bowling_position))
            bundle.putString("filterType", titleD)
            bundle.putParcelableArrayList("filter_data", getFilterModels(this) as ArrayList<out Parcelable>)
            // Force-unwrapped like the other selected indexes; the wagon wheel filter below passes
            // its value without one.
            bundle.putInt("selectedFilter", getSelectedBowlingPosition(this)!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvBowlingPosition.updateTextView("filter")
        }
        //endregion bowling position

        //region total runs
        chartTotalRuns!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // The final false stops the highlighted chart from calling its own listener, so
                // the charts don't keep highlighting each other in a loop.
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            // Clearing a selection in one chart leaves the other two highlighted.
            override fun onNothingSelected() {

            }
        })

        chartOverCount!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartTotalWickets!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        //endregion total runs

        //region wagon wheel
        ivShareWagonWheel.setOnClickListener {
            // Only the wagon wheel share sets sharePending, and it captures player A's ground view
            // rather than a whole card.
            shareInsights = false
            sharePending = true
            isLoadingVisible = false
            rootView = rawWagonWheelPlayerA.ivGround
            // The share title joins the insights player's name with the compared player's name;
            // playerInsights must be loaded or this throws.
            sharePlayerName1 = getString(R.string.share_bowling_wagon_wheel, "${playerInsights!!.name} and ${getPlayerName(this@BowlingCompareFragment)}")
            sharePlayerName2 = getString(R.string.title_wagon_wheel)
            refreshCharts()
            loadInsights()
        }

        ivVideoWagonWheel.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvWagonWheel.updateTextView("video")
        }

        ivInfoWagonWheel.setOnClickListener {
            // Logged-out state is checked first so currentUser is only read for a signed-in user.
            if (NorviRex.getApp().isUserLoggedOut) {
                showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
            } else if (NorviRex.getApp().currentUser.userId == playerId) {
                showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_style_self), 0)
            } else {
                showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
            }
            tvWagonWheel.updateTextView("info")
        }

        ivFilterWagonWheel.setOnClickListener {
            clearSelections(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
            bundle.putString("filterType", "filterWagonWheel")
            bundle.putParcelableArrayList("filter_data", getFilterModels(this) as ArrayList<out Parcelable>)
            // The dialog is shown with the current wagon wheel selection preselected.
            bundle.putInt("selectedFilter", getSelectedWagonWheel(this))

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvWagonWheel.updateTextView("filter")
        }

        //endregion wagon wheel

        //region bowling comparison
        ivInfoBowlingComparision.setOnClickListener {
            // Unlike the other cards, a missing config here shows an empty tooltip instead of
            // throwing.
            showToolTip(ivInfoBowlingComparision, statistics?.graphConfig?.helpText ?: "", 0)
            tvBowlingComparision.updateTextView("info")
        }

        ivShareBowlingComparision.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingComparision
            // Share titles may be null here, since statistics and its config are read with safe
            // calls.
            sharePlayerName1 = statistics?.graphConfig?.helpText
            sharePlayerName2 = statistics?.graphConfig?.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingComparision.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvBowlingComparision.updateTextView("video")
        }
    }

    //endregion bowling comparison
}
