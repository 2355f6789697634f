/*
 * Shows one story card listing a match's award winners (player of the match, best batsman, best
 * bowler) in a swipeable pager of cards. From that card the user can save the story, share a
 * snapshot of it, or swipe up to open the scoreboard. Data arrives through fragment arguments:
 * onViewCreated calls loadMatchData, which parses the JSON, and buildAwardsList then fills the
 * shared players list that HeroesPagerAdapter reads by position. The parent fragment must be a
 * StoryMatchResultFragment, because the save flag, the share text and the save toggle are all
 * reached through a cast to it. Sharing hides the footer, captures layMain into a bitmap with a
 * hashtag strip and logo stamped on it, and every path, whether it succeeds, fails or is refused,
 * ends by making the footer visible again.
 */
package app.stories

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import app.util.AppUtils
import app.util.showBottomSuccessBar
import app.main.core.view.OnSwipeTouchListener
import app.core.common.view.CardPageTransformer as PageTransformer
import app.search.Analytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_story_match_awards_card.*
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class StoryMatchAwardsFragment : Fragment() {
    /**
     * Copied from the parent fragment on every share tap, so it always holds the parent's current
     * text when shareCard runs.
     */
    private var shareText: String? = null
    /**
     * Reset to an empty string by each share tap; shareCard builds and shares the image only while
     * this is empty.
     */
    private var shareCaption: String? = null
    /**
     * Parsed from the "filter_data_list" argument; its "title" fills the header and its "data"
     * object holds the award entries.
     */
    private var matchData: JSONObject? = null
    /**
     * Read from the "match_id" argument; it can be read from outside but is set only here, and it
     * is passed on to the scoreboard on swipe-up.
     */
    var matchId = 0
        private set
    /**
     * Ordered list the pager reads by position. It is rebuilt from scratch by buildAwardsList in
     * the fixed order player of the match, best batsman, best bowler, and absent entries are
     * skipped.
     */
    private var players: MutableList<Player> = ArrayList()
    /**
     * Also added to players as its first entry when present; kept as a separate reference to that
     * same object.
     */
    private var playerOfMatch: Player? = null

    /**
     * Text-align CENTER makes the x passed to drawText the horizontal centre of the text, which
     * createShareBitmap relies on. Needs an attached activity for both the asset lookup and the
     * colour lookup, and the typeface is loaded again from assets on every call.
     */
    fun createTextPaint(colorId: Int, textSize: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, colorId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = textSize
        return paint
    }

    /**
     * Preconditions: arguments must hold "match_id" and a valid JSON object string under
     * "filter_data_list", and the view must already exist because the synthetic views are touched.
     * optString gives an empty title when the key is missing.
     */
    fun loadMatchData() {
        matchId = arguments!!.getInt("match_id")
        matchData = JSONObject(arguments!!.getString("filter_data_list"))

        tvTitle.text = matchData!!.optString("title")

        // The heart is shown only when the parent's saveEnabled equals 1; the cast throws if the
        // parent is any other type.
        ivHart.visibility = if ((parentFragment as StoryMatchResultFragment).saveEnabled == 1) View.VISIBLE else View.GONE

        // Shows the swipe-up hint animation; any failure while playing it is swallowed so the
        // award cards are still built.
        layLottie.visibility = View.VISIBLE
        try {
            AppUtils.playLottie(activity, lottieView, "https://media.example/android_resources/swipe_up.json")
        } catch (e: Exception) {
        }
        // Must run after matchData is assigned above, because buildAwardsList reads it.
        buildAwardsList()
    }

    /**
     * Clears players and re-adds up to three awards, then configures the pager. The label and the
     * trailing number go to Player, and the adapter branches on player.type values 1, 2 and 3 in
     * that same order.
     */
    fun buildAwardsList() {
        try {
            val data = matchData!!.optJSONObject("data")
            players.clear()

            // An entry is added only when its object exists and its string form is not empty per
            // isEmptyString. Example: if "best_batsman" is missing, players becomes [player of the
            // match, best bowler] with size 2.
            if (data.optJSONObject("player_of_the_match") != null && !AppUtils.isEmptyString(data.optJSONObject("player_of_the_match").toString())) {
                playerOfMatch = Player(data.optJSONObject("player_of_the_match"), "PLAYER OF THE MATCH", true, 1)
                players.add(playerOfMatch!!)
            }
            if (data.optJSONObject("best_batsman") != null && !AppUtils.isEmptyString(data.optJSONObject("best_batsman").toString())) {
                val bestBatsman = Player(data.optJSONObject("best_batsman"), "BEST BATSMAN", true, 2)
                players.add(bestBatsman)
            }

            if (data.optJSONObject("best_bowler") != null && !AppUtils.isEmptyString(data.optJSONObject("best_bowler").toString())) {
                val bestBowler = Player(data.optJSONObject("best_bowler"), "BEST BOWLER", true, 3)
                players.add(bestBowler)
            }

            // The adapter is created only while attached, because its constructor reads activity!!
            // to get the inflater.
            if (activity != null) {
                Logger.d("activity not null")
                val heroesPagerAdapter = HeroesPagerAdapter(true)
                viewPager.setAdapter(heroesPagerAdapter)
            }

            // Keeping as many off-screen pages as there are awards keeps every card alive once
            // built; with 3 awards no card is ever destroyed. ViewPager raises values below 1,
            // such as an empty list, to its default of 1.
            viewPager.setOffscreenPageLimit(players.size)
            viewPager.setClipToPadding(false)

            // Padding of 35dp on the sides and 25dp on top and bottom is converted to pixels; at
            // density 3.0 that is 105px and 75px. With clipToPadding off, the neighbouring cards
            // peek into the side padding.
            viewPager.setPadding((AppUtils.getDensity(activity) * 35).toInt(), (AppUtils.getDensity(activity) * 25).toInt(), (AppUtils.getDensity(activity) * 35).toInt(), (AppUtils.getDensity(activity) * 25).toInt())

            if (activity != null)
                // Reached even when the adapter was skipped, so the transformer is guarded by the
                // same attachment check.
                viewPager.setPageTransformer(false, PageTransformer(activity, true))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Called from outside to sync the header: isSave 1 shows the filled heart and any other value
     * shows the outline heart.
     */
    fun updateHeader(isSave: Int, hastTag: String, seeMore: String) {

        tvSeeMore.text = seeMore
        tvHasTag.text = hastTag

        //update heart
        ivHart.setImageResource(if (isSave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    fun setFooterVisible(visible: Boolean) {
        // The ?. skips the change when the synthetic lookup finds no footer view, for example when
        // there is no view.
        viewFooter?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Requires layMain to be laid out, since a zero width or height makes createBitmap throw; that
     * case is caught, the footer is restored and null is returned. The footer was hidden by the
     * share tap before this runs, so the footer is left out of the snapshot.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            Logger.d("getShareBitmap")
            // The card is drawn into an off-screen ARGB_8888 bitmap the size of layMain; the
            // screen is not modified.
            val bitmap: Bitmap = Bitmap.createBitmap(layMain.width, layMain.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            layMain.draw(canvas)

            val heartBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // Stamp the hashtag strip and the logo at the bottom of the captured card
            val borderBitmap = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val borderCanvas = Canvas(borderBitmap)
            val textPaint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            borderCanvas.drawText(tvHasTag.text.toString(), (borderCanvas.width / 2).toFloat(), 30f, textPaint)

            // With a 1600px card and a 100px logo, the strip's top sits at 1600-100-50-20 = 1430
            // and its bottom at 1480.
            canvas.drawBitmap(borderBitmap, (bitmap.width / 2 - borderBitmap.width / 2).toFloat(), (bitmap.height - heartBitmap.height - borderBitmap.height - 20).toFloat(), null)
            // In the same example the logo sits 30px above the bottom, at y 1470, centred at
            // bitmap.width/2 - logo.width/2.
            canvas.drawBitmap(heartBitmap, (bitmap.width / 2 - heartBitmap.width / 2).toFloat(), (bitmap.height - heartBitmap.height - 30).toFloat(), null)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            return null
        }
    }

    /**
     * Below API 23 storage permission is granted at install time, so sharing proceeds at once. On
     * newer versions an existing grant shares at once; otherwise a dialog is shown and its OK
     * button asks for the permission.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < 23) {
            shareCard()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {

                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        // Requesting through the fragment sends the result to this fragment's
                        // onRequestPermissionsResult; 102 must match the code checked there.
                        com.norvirex.bermudaCricket.R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        com.norvirex.bermudaCricket.R.id.btnCancel -> setFooterVisible(true)
                    }
                }

                AppUtils.showPermissionDialog(activity!!, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false)

                // Restores the footer as soon as the dialog appears, without waiting for the
                // user's choice.
                setFooterVisible(true)

            }
        }

    }

    /**
     * Shares only while shareCaption is empty, which the share tap guarantees. createShareBitmap
     * may return null and that value is passed on to shareImage. The footer is restored whether
     * sharing ran, was skipped or threw.
     */
    fun shareCard() {
        try {
            Logger.d("shareBitmap")
            if (AppUtils.isEmptyString(shareCaption)) {
                Logger.d("shareBitmap -2 ")
                AppUtils.shareImage(activity, createShareBitmap(), "image/*", "Share via", shareText, true, "Story Match Award", "")
            }
            setFooterVisible(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Handles only request code 102. It checks the current permission state instead of reading
     * grantResults. A grant goes straight to shareCard; a refusal restores the footer and shows a
     * bottom bar, but only while attached.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults:
    IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
                setFooterVisible(false)
                shareCard()
            } else {
                setFooterVisible(true)
                if (activity != null) {
                    showBottomSuccessBar(activity!!, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * The views from onCreateView exist by now. Data is loaded before the listeners are attached,
     * and the swipe-up handler reads matchId, which loadMatchData sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadMatchData()
        setupClickListeners()
    }

    fun setupClickListeners() {
        ivShare.setOnClickListener {
            Logger.d("ivShare click")
            // Clearing the caption lets shareCard go ahead on this tap.
            shareCaption = ""
            // Read at tap time so the share text reflects the parent's latest value.
            shareText = (parentFragment as StoryMatchResultFragment).shareText
            // Hides the footer before the capture so it is left out of the shared image; the share
            // path shows it again.
            setFooterVisible(false)
            checkPermissionAndShare()
        }
        // An analytics failure is swallowed so the parent's save toggle still runs.
        ivHart.setOnClickListener {
            try {
                Analytics.getInstance(activity).logEvent("story_highlights", "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (parentFragment as StoryMatchResultFragment).toggleSave()
        }
        // Only an upward swipe on the footer acts; a downward swipe only writes a log line.
        viewFooter.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

            override fun onSwipeTop() {
                Logger.d("onSwipeTop")
                try {
                    Analytics.getInstance(activity).logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Opens the scoreboard for this match with both boolean extras set to true. The
                // slide transition is applied after startActivity so it covers this transition.
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.applySlideTransition(activity, true)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        // Passing false leaves attaching to the fragment manager, as fragments require.
        return inflater.inflate(R.layout.fragment_story_match_awards_card, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //heroesAdapter
    inner class HeroesPagerAdapter(private val isAllMatchData: Boolean) : PagerAdapter() {
        /**
         * Taken from the activity when the adapter is built, so the adapter may only be created
         * while attached.
         */
        private val inflater: LayoutInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**
         * Each page's key object is the inflated view itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            // Reads the live players list; buildAwardsList installs a new adapter after each
            // rebuild.
            return players.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes exactly the view that instantiateItem added for this page.
            container.removeView(`object` as View)
        }

        /**
         * Inflates one award card, looks up its views, fills the photo and names, and then styles
         * it by player.type: 1 shows red with batting and/or bowling, 2 shows green with batting
         * only, 3 shows yellow with bowling only.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rawHeroesRowBinding = inflater.inflate(R.layout.raw_heroes_new_match, container, false)
            val txtTeamTitle = rawHeroesRowBinding.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle) as TextView
            // The tag records the card's position on its root view.
            rawHeroesRowBinding.tag = position
            val txtTeamName = rawHeroesRowBinding.findViewById(com.norvirex.bermudaCricket.R.id.tvTeamName) as TextView
            val txtPlayerName = rawHeroesRowBinding.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName) as TextView
            val txtBatting = rawHeroesRowBinding.findViewById(R.id.tvBatting) as TextView
            val txtBowling = rawHeroesRowBinding.findViewById(R.id.tvBowling) as TextView
            val tvBattingHash = rawHeroesRowBinding.findViewById(R.id.txt_batting) as TextView
            val tvBowlingHash = rawHeroesRowBinding.findViewById(R.id.txt_bowling) as TextView
            val dividerImage = rawHeroesRowBinding.findViewById(com.norvirex.bermudaCricket.R.id.ivDivider) as ImageView
            val proTagImage = rawHeroesRowBinding.findViewById(com.norvirex.bermudaCricket.R.id.ivProTag) as ImageView
            val playerImage = rawHeroesRowBinding.findViewById(R.id.ivPlayer) as ImageView
            val mainLayout = rawHeroesRowBinding.findViewById(R.id.rlMain) as LinearLayout
            val shareLayout = rawHeroesRowBinding.findViewById(R.id.layShare) as RelativeLayout
            val bottomLayout = rawHeroesRowBinding.findViewById(R.id.llBottom) as LinearLayout
            val mainDataLayout = rawHeroesRowBinding.findViewById(R.id.llMainData) as LinearLayout
            val txtTeamRunWicket = rawHeroesRowBinding.findViewById(R.id.tvTeamRunOrWicket) as TextView
            val runWicketPlay = rawHeroesRowBinding.findViewById(R.id.tvRunWicketStatus) as TextView
            val bottomDividerImage = rawHeroesRowBinding.findViewById(R.id.ivBottomVertical) as ImageView
            val bottomDividerBlackImage = rawHeroesRowBinding.findViewById(R.id.ivBottomHorizontal) as ImageView
            val layEndorseRaw = rawHeroesRowBinding.findViewById(R.id.layEndorseRaw) as RelativeLayout
            val btnEndorseRaw = rawHeroesRowBinding.findViewById(R.id.btnEndorseRaw) as TextView
            val btnLikeRaw = rawHeroesRowBinding.findViewById(R.id.btnLikeRaw) as ImageView
            val rlChangeHeroes = rawHeroesRowBinding.findViewById(R.id.rlChangeHeroes) as RelativeLayout
            // The bottom section is hidden on every card, whatever its type.
            bottomLayout.visibility = View.GONE
            val player = players[position]
            Logger.d("GET ENDORSE:" + player.endorse + " IS LOGGED IN ENDORSE:" + player.getIsEndorsed())

            // The pro badge shows only when isPlayerPro equals 1.
            proTagImage.visibility = if (player.isPlayerPro == 1) View.VISIBLE else View.GONE
            // Without a photo the default player image is used; otherwise the image is loaded from
            // the photo path.
            if (AppUtils.isEmptyString(player.getPhoto())) {
                playerImage.setImageResource(R.drawable.default_player)
            } else {
                AppUtils.loadImage(context, player.getPhoto(), playerImage, true,
                    true, -1, false, null, "l", "user_profile/")
            }
            // Title and team come from the first non-null of bat1st, bowl1st, bat2nd and bowl2nd.
            // If all four are null, the layout's own text stays.
            if (player.scoreInfoBat1st != null) {
                txtTeamTitle.text = player.scoreInfoBat1st!!.matchTitle
                txtTeamName.text = player.scoreInfoBat1st!!.teamName
            } else if (player.scoreInfoBowl1st != null) {
                txtTeamTitle.text = player.scoreInfoBowl1st!!.matchTitle
                txtTeamName.text = player.scoreInfoBowl1st!!.teamName
            } else if (player.scoreInfoBat2nd != null) {
                txtTeamTitle.text = player.scoreInfoBat2nd!!.matchTitle
                txtTeamName.text = player.scoreInfoBat2nd!!.teamName
            } else if (player.scoreInfoBowl2nd != null) {
                txtTeamTitle.text = player.scoreInfoBowl2nd!!.matchTitle
                txtTeamName.text = player.scoreInfoBowl2nd!!.teamName
            }
            txtPlayerName.text = player.playerName
            // isAllMatchData shows compact stats for both innings, otherwise the detailed first-innings line
            if (player.type == 1) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red_link))
                bottomLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red_link))
                mainDataLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.red_link))
                runWicketPlay.visibility = View.GONE
                txtTeamRunWicket.visibility = View.GONE
                // Without first-innings batting, the batting rows and the divider are hidden and
                // bowl1st is dereferenced with !!, so this case requires first-innings bowling
                // info.
                if (player.scoreInfoBat1st == null) {
                    txtBatting.visibility = View.GONE
                    dividerImage.visibility = View.GONE
                    tvBattingHash.visibility = View.GONE
                    if (player.scoreInfoBowl1st!!.bowlOver != null) {
                        txtBowling.visibility = View.VISIBLE
                        tvBowlingHash.visibility = View.VISIBLE
                        val bowlingStats: String
                        // With isAllMatchData (true for the only adapter built here) the line
                        // reads overs | maidens | runs | wickets | economy, for example "4 | 1 |
                        // 20 | 3 | 5.00". A second line is added only when bowl2nd has overs.
                        // Without it, a labelled innings layout split over two lines is used.
                        if (isAllMatchData) {
                            val text = player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlRun + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlEco
                            if (player.scoreInfoBowl2nd != null) {
                                if (player.scoreInfoBowl2nd!!.bowlOver != null) {
                                    bowlingStats = text + "<br/>" + player.scoreInfoBowl2nd!!.bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl2nd!!.maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl2nd!!.bowlRun + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl2nd!!.bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl2nd!!.bowlEco
                                } else {
                                    bowlingStats = text
                                }
                            } else {
                                bowlingStats = text
                            }
                        } else {
                            bowlingStats = player.scoreInfoBowl1st!!.innings + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl1st!!.bowlHeighestWicket + "<font color='#BA4234'>&#160 | &#160</font><BR/>" +
                                    player.scoreInfoBowl1st!!.bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl1st!!.bowlEco
                        }
                        // fromHtml renders the coloured separators and the line breaks as styled
                        // text.
                        tvBowlingHash.text = Html.fromHtml(bowlingStats)
                    } else {
                        txtBowling.visibility = View.GONE
                        tvBowlingHash.visibility = View.GONE
                    }
                } else {
                    // Batting takes priority: the run total, batting label and batting text are
                    // set and shown before the bowling is considered.
                    txtTeamRunWicket.text = player.scoreInfoBat1st!!.onlyRuns
                    txtBatting.visibility = View.VISIBLE
                    tvBattingHash.visibility = View.VISIBLE
                    val battingStats: String
                    if (isAllMatchData) {
                        val text =
                            (player.scoreInfoBat1st!!.batRun + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.scoreInfoBat1st!!.batFour + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.scoreInfoBat1st!!.batSix + "<font color='#BA4234'>&#160 | &#160</font>"
                                    + player.scoreInfoBat1st!!.strikeRate)
                        // A second batting line is added only when bat2nd exists with a non-null
                        // batFour. Example: bat1st "45 | 4 | 2 | 150.0" followed by bat2nd's
                        // figures on the next line.
                        if (player.scoreInfoBat2nd != null) {
                            if (player.scoreInfoBat2nd!!.batFour != null) {
                                battingStats = text + "<br/>" +
                                        player.scoreInfoBat2nd!!.batRun + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBat2nd!!.batFour + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBat2nd!!.batSix + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBat2nd!!.strikeRate
                            } else {
                                battingStats = text
                            }
                        } else {
                            battingStats = text
                        }
                    } else {
                        battingStats = player.scoreInfoBat1st!!.innings + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.scoreInfoBat1st!!.batRun + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.scoreInfoBat1st!!.batHighScore + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.scoreInfoBat1st!!.batFour + "<font color='#BA4234'>&#160 | &#160</font><BR/>" +
                                player.scoreInfoBat1st!!.batSix + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.scoreInfoBat1st!!.strikeRate + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.scoreInfoBat1st!!.batAvg
                    }
                    tvBattingHash.text = Html.fromHtml(battingStats)
                    // Bowling is shown next to batting only when first-innings bowling exists and
                    // has overs; otherwise bowling and the divider between the two are hidden.
                    if (player.scoreInfoBowl1st != null) {
                        if (player.scoreInfoBowl1st!!.bowlOver != null) {
                            txtBowling.visibility = View.VISIBLE
                            tvBowlingHash.visibility = View.VISIBLE
                            val bowlingStats: String
                            if (isAllMatchData) {
                                val text =
                                    (player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlRun + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlEco)

                                if (player.scoreInfoBowl2nd != null) {
                                    if (player.scoreInfoBowl2nd!!.bowlOver != null) {
                                        bowlingStats = text + "<br/>" +
                                                player.scoreInfoBowl2nd!!.bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" +
                                                player.scoreInfoBowl2nd!!.maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" +
                                                player.scoreInfoBowl2nd!!.bowlRun + "<font color='#BA4234'>&#160 | &#160</font>" +
                                                player.scoreInfoBowl2nd!!.bowlWicket +
                                                "<font color='#BA4234'>&#160 | &#160</font>" + player.scoreInfoBowl2nd!!.bowlEco
                                    } else {
                                        bowlingStats = text
                                    }
                                } else {
                                    bowlingStats = text
                                }
                            } else {
                                bowlingStats = player.scoreInfoBowl1st!!.innings + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBowl1st!!.bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBowl1st!!.maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBowl1st!!.bowlHeighestWicket + "<font color='#BA4234'>&#160 | &#160</font><BR/>" +
                                        player.scoreInfoBowl1st!!.bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.scoreInfoBowl1st!!.bowlEco
                            }
                            tvBowlingHash.text = Html.fromHtml(bowlingStats)

                        } else {
                            txtBowling.visibility = View.GONE
                            tvBowlingHash.visibility = View.GONE
                            dividerImage.visibility = View.GONE
                        }
                    } else {
                        txtBowling.visibility = View.GONE
                        tvBowlingHash.visibility = View.GONE
                        dividerImage.visibility = View.GONE
                    }
                }
            } else if (player.type == 2) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.win_team))
                bottomLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.win_team))
                mainDataLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.win_team))
                // A colour resource set as the image fills the divider with that flat colour.
                bottomDividerImage.setImageResource(R.color.green_light)
                bottomDividerBlackImage.setImageResource(R.color.green_light)
                // Reuses the same batting line rules as type 1, with green separators instead of
                // red.
                txtTeamRunWicket.text = player.scoreInfoBat1st!!.onlyRuns
                txtBatting.visibility = View.VISIBLE
                tvBattingHash.visibility = View.VISIBLE
                val battingStats: String
                if (isAllMatchData) {
                    val text =
                        (player.scoreInfoBat1st!!.batRun + "<font color='#2BBA9E'>&#160 | &#160</font>"
                                + player.scoreInfoBat1st!!.batFour + "<font color='#2BBA9E'>&#160 | &#160</font>"
                                + player.scoreInfoBat1st!!.batSix + "<font color='#2BBA9E'>&#160 | &#160</font>"
                                + player.scoreInfoBat1st!!.strikeRate)
                    if (player.scoreInfoBat2nd != null) {
                        if (player.scoreInfoBat2nd!!.batFour != null) {
                            battingStats = text + "<br/>" +
                                    player.scoreInfoBat2nd!!.batRun + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    player.scoreInfoBat2nd!!.batFour + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    player.scoreInfoBat2nd!!.batSix + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    player.scoreInfoBat2nd!!.strikeRate
                        } else {
                            battingStats = text
                        }
                    } else {
                        battingStats = text
                    }
                } else {
                    battingStats = player.scoreInfoBat1st!!.innings + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.scoreInfoBat1st!!.batRun + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.scoreInfoBat1st!!.batHighScore + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.scoreInfoBat1st!!.batFour + "<font color='#2BBA9E'>&#160 | &#160</font><BR/>" +
                            player.scoreInfoBat1st!!.batSix + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.scoreInfoBat1st!!.strikeRate + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.scoreInfoBat1st!!.batAvg
                }
                tvBattingHash.text = Html.fromHtml(battingStats)
                // Bowling and the divider are always hidden for the batting award.
                txtBowling.visibility = View.GONE
                tvBowlingHash.visibility = View.GONE
                dividerImage.visibility = View.GONE
            } else if (player.type == 3) {
                //yellow
                mainLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.yellow_count))
                bottomLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.yellow_count))
                mainDataLayout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.yellow_count))
                bottomDividerImage.setImageResource(R.color.yellow_light)
                bottomDividerBlackImage.setImageResource(R.color.yellow_light)
                txtBowling.visibility = View.VISIBLE
                tvBowlingHash.visibility = View.VISIBLE
                txtTeamRunWicket.text = player.scoreInfoBowl1st!!.onlyWickets
                runWicketPlay.text = "w"
                val bowlingStats: String
                // Same line rules as type 1's bowling: a second line only when bowl2nd has overs,
                // otherwise the first innings alone.
                if (isAllMatchData) {
                    val text =
                        (player.scoreInfoBowl1st!!.bowlOver + "<font color='#FAB13E'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.maidenOvers + "<font color='#FAB13E'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlRun + "<font color='#FAB13E'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlWicket + "<font color='#FAB13E'>&#160 | &#160</font>" + player.scoreInfoBowl1st!!.bowlEco)
                    if (player.scoreInfoBowl2nd != null) {
                        if (player.scoreInfoBowl2nd!!.bowlOver != null) {
                            bowlingStats = text + "<br/>" +
                                    player.scoreInfoBowl2nd!!.bowlOver + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl2nd!!.maidenOvers + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl2nd!!.bowlRun + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl2nd!!.bowlWicket + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    player.scoreInfoBowl2nd!!.bowlEco
                        } else {
                            bowlingStats = text
                        }
                    } else {
                        bowlingStats = text
                    }
                } else {
                    bowlingStats = player.scoreInfoBowl1st!!.innings + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.scoreInfoBowl1st!!.bowlOver + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.scoreInfoBowl1st!!.maidenOvers + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.scoreInfoBowl1st!!.bowlHeighestWicket + "<font color='#FAB13E'>&#160 | &#160</font><BR/>" +
                            player.scoreInfoBowl1st!!.bowlWicket + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.scoreInfoBowl1st!!.bowlEco
                }
                tvBowlingHash.text = Html.fromHtml(bowlingStats)

                // Batting and the divider are always hidden for the bowling award.
                txtBatting.visibility = View.GONE
                tvBattingHash.visibility = View.GONE
                dividerImage.visibility = View.GONE

            }
            // The view must be added to the container before it is returned; otherwise the page
            // stays empty.
            container.addView(rawHeroesRowBinding)
            return rawHeroesRowBinding
        }
    }
}
