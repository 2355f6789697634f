/*
 * Shows an invite screen that builds a team invitation link and hands it to a share bottom sheet.
 * The team comes from the host activity's intent. Its id is encrypted and combined with the
 * current epoch time in milliseconds to form the link path. Tapping the content area runs the same
 * click handler as the invite button.
 */
package app.norvirex.playerselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.util.AESUtils as CryptoUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Team
import java.util.Calendar
import java.util.TimeZone

class InvitePlayerFragment : Fragment() {

    /**
     * Team parcelable taken from the activity intent under the "team_name" key, or null if the
     * extra is absent.
     */
    var team: Team? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_player, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        team = activity?.intent?.getParcelableExtra("team_name")

        requireView().findViewById<Button>(R.id.btnInviteViaLink).setOnClickListener {
            // cipherText stays empty if encryption throws. With a null team, the encrypted input
            // is the text "null".
            var cipherText = ""
            try {
                cipherText = CryptoUtils.encrypt(team?.pk_teamID.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Date.time is milliseconds since the epoch, so the GMT zone does not change the
            // resulting timestamp.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            val mCurrentGMTTime = calendar.time

            // in milliseconds
            val timeStamp = mCurrentGMTTime.time
            Logger.d("encypt str $cipherText")
            Logger.d("timeStamp str $timeStamp")

            // Fills the invite message with the team name and a link whose last two path segments
            // are the cipher text and the timestamp.
            val msg = getString(
                R.string.invite_in_team_msg,
                team?.name,
                "https://sportsapp.example/invite-team/$cipherText/$timeStamp"
            )

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", msg)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Team Invitation")
            bundle.putString("extra_share_content_name", team?.name)
            // Assigning arguments here replaces whatever Bundle newInstance attached. The keys set
            // the MIME type, sheet title, share text and content labels.
            bottomSheetFragment.arguments = bundle
            // activity!! throws if the fragment is detached when the click is handled.
            bottomSheetFragment.show(activity!!.supportFragmentManager, bottomSheetFragment.tag)
        }

        requireView().findViewById<LinearLayout>(R.id.layContent).setOnClickListener {
            // callOnClick reuses the invite button's listener, so both views build and share the
            // same link.
            requireView().findViewById<Button>(R.id.btnInviteViaLink).callOnClick()
        }

        requireView().findViewById<TextView>(R.id.tvTitle).text = AppUtils.getLocaleString(activity, R.string.invite_player_title)
        requireView().findViewById<TextView>(R.id.tvMsg).text = AppUtils.getLocaleString(activity, R.string.invite_player_via_link_desc)
        requireView().findViewById<Button>(R.id.btnInviteViaLink).text =  AppUtils.getLocaleString(activity, R.string.btn_invite_player)
    }
}
