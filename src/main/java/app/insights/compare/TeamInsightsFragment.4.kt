package app.insights.compare

import android.view.View
import androidx.fragment.app.Fragment
import app.search.InsightsListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.InsightsGraphConfigKt
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import core.tooltip.Tooltip
import kotlinx.android.synthetic.main.fragment_team_insights.*

@Suppress("DEPRECATION")
class TeamInsightsFragment : Fragment(), Tooltip.TooltipListener, InsightsListener {

    var text: String? = null
    var cardName: String? = null
    var team: Team? = null
    var lastMatches: List<TeamLastMatches>? = null
    var teamCombinationAdapter: TeamCombinationAdapter? = null
    // Always empty here; it is a val, so it cannot be set later.
    val analyticsKey = ""
    var teamId: String? = null

    /**
     * Share team
     */
    fun shareTeam() {
        // Appends to the current text rather than replacing it, so each call adds another link; a
        // null text becomes the literal "null" prefix. Spaces in the team name become hyphens for
        // the URL path, and team must be set or this throws.
        text = "$text ${getString(R.string.deep_link_common, "https://team-stats.example/team-insight/" + teamId + "/" + team!!.name.toString().replace(" ", "-"))}#team"
        // Reports the share against the current cardName, which may be null.
        trackCardAction(cardName, "share")
    }

    // Each help-video icon is shown only when its graph config has a non-blank video
    fun updateHelpVideoVisibility(config: InsightsGraphConfigKt?) {
        // A null config, a missing section or a blank video all hide the icon, so every icon is
        // hidden when no config has loaded.
        ivVideoCurrentForm.visibility = if (config?.currentForm?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTossInsights.visibility = if (config?.toss?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamCombination.visibility = if (config?.teamCombination?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamOverAllInsights.visibility = if (config?.overallInsights?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamRunsGiven.visibility = if (config?.runsGiven?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamRunsScored.visibility = if (config?.runsScored?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTypeOfRunsGiven.visibility = if (config?.typeOfRunsGiven?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTypeOfRunsScored.visibility = if (config?.typeOfRunsScored?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoExtras.visibility = if (config?.extras?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTop3Batsmen.visibility = if (config?.top3Batsmen?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTop3Bowler.visibility = if (config?.top3Bowler?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoManOfTheMatch.visibility = if (config?.manOfTheMatch?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoStat.visibility = if (config?.stat?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
    }

}
