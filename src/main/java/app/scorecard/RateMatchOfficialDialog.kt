/*
 * A bottom sheet that collects a rating and comment for a match's ground and for its umpires,
 * scorers and commentators, then posts them all in one bulk request. newInstance stores the model
 * and matchId in plain fields, not in fragment arguments. onCreate picks the listener, and
 * onViewCreated wires the controls before populateViews fills the ground section and builds the
 * officials adapter. submitRating reads the ground rating bar and the adapter items, builds the
 * JSON body, and on success closes the sheet, notifies the listener and shows the server's
 * message.
 */
package app.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.ActionListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchEcoSystemRateModel
import com.norvirex.norvirex.model.MatchServicesData
import com.norvirex.norvirex.scorecard.RateMatchOfficialAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.rate_match_official_bottom_sheet_dialog.*
import org.json.JSONObject
import common.app.ui.bar.BottomBar.MessagePosition
import java.util.ArrayList

class RateMatchOfficialDialog : BottomSheetDialogFragment() {
    var model: MatchEcoSystemRateModel? = null
    var listener: ActionListener? = null
    /**
     * Stays -1 unless newInstance sets it, and is sent as match_id.
     */
    var matchId: Int? = -1

    /**
     * Created only when populateViews finds at least one official; while it is null, submitRating
     * can send only the ground entry.
     */
    private var adapter:    RateMatchOfficialAdapterKt? = null

    companion object Factory {
        /** The factory under the name that the Java callers use. */
        @JvmField
        val factory = Factory

        /**
         * A null model makes populateViews skip all filling, so the sheet shows its unfilled
         * layout.
         */
        fun newInstance(matchId: Int, model: MatchEcoSystemRateModel?): RateMatchOfficialDialog {

            return RateMatchOfficialDialog().apply {
                this.model = model
                this.matchId = matchId
            }
        }
    }

    /**
     * Builds one entry per rated item: the ground first, then officials in adapter order. Unrated
     * items are left out rather than sent as zero.
     */
    private fun submitRating() {
        val rateBulk = JsonObject()
        val ratingArray = JsonArray()
        if (ratingBar.rating > 0f) {
            // Only the first ground entry is ever rated; the isNullOrEmpty guard keeps the
            // data!![0] reads below from failing.
            model?.matchGround?.let {
                if (!model?.matchGround?.data.isNullOrEmpty()) {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("rating", ratingBar.rating)
                    jsonObject.addProperty("comment", edtComment.text.toString())
                    jsonObject.addProperty(
                        "eco_system_id",
                        model?.matchGround?.data!![0].groundId
                    )
                    jsonObject.addProperty("type", "GROUND")
                    jsonObject.addProperty(
                        "rating_id",
                        model?.matchGround?.data!![0].ratingId
                    )
                    ratingArray.add(jsonObject)
                }
            }
        }

        adapter?.let {
            for ((index, item) in it.data.withIndex()) {

                // A null rating counts as 0, so officials the user never rated are skipped.
                if ((item.rating ?: 0f) > 0) {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("rating", item.rating)
                    jsonObject.addProperty("comment", item.comment)
                    jsonObject.addProperty("eco_system_id", item.serviceId)
                    jsonObject.addProperty("type", item.matchServiceTypeName)
                    // A missing ratingId is sent as -1.
                    jsonObject.addProperty("rating_id", item.ratingId ?: -1)

                    ratingArray.add(jsonObject);
                }
            }
        }


        // For example, a ground bar at 0 and no rated officials give an empty array, so a toast is
        // shown and no request is made.
        if (ratingArray.size() == 0) {
            AppUtils.showToast(activity, "Please give rating", 1, true)
            return
        }
        // The body has the shape {"rating": [entries], "match_id": matchId}.
        rateBulk.add("rating", ratingArray)
        rateBulk.addProperty("match_id", matchId)
        val dialog = AppUtils.showProgressDialog(activity, true)
        com.orhanobut.logger.Logger.d("request  -- " + rateBulk)
        val call =
            NorviRex.apiClient.giveRateBulk(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken,
                rateBulk
            )
        ApiClient.execute("giveRate", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, res: BaseResponse?) {
                // The sheet may be detached by the time the network reply arrives; touching
                // activity or views after that would fail, so the reply is dropped right after
                // the progress dialog is dismissed.
                AppUtils.dismissProgressDialog(dialog)
                if (!isAdded) return
                err?.let {
                    com.orhanobut.logger.Logger.d("err $err")
                    AppUtils.showMessageBar(
                        activity,
                        MessagePosition.BOTTOM,
                        5000,
                        "", it.message, 1, true, "", null, "", null
                    )
                    return
                }
                // A null err is taken to mean a response is present.
                com.orhanobut.logger.Logger.d("giveRate " + res!!)
                try {
                    // Closes this bottom sheet, not the progress dialog
                    this@RateMatchOfficialDialog.dialog?.dismiss()
                    // The sheet is already dismissed here, so if res.data is not a JsonObject, the
                    // cast throws into the catch below and the listener and message bar are
                    // skipped.
                    val jsonObject = JSONObject((res.data as JsonObject).toString())
                    listener?.onSecondaryAction()

                    // This requires the host activity to be a ScoreBoardActivity; optString gives
                    // an empty string when "message" is absent.
                    FeatureUtils.showBottomErrorBar(
                        activity as ScoreBoardActivity,
                        jsonObject.optString(
                            "message"
                        )
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    /**
     * A single shared instance that raises any value below 1 back to 1, so once set, the bar
     * cannot go back to the unrated value through this listener.
     */
    object MinRatingListener : RatingBar.OnRatingBarChangeListener {
        override fun onRatingChanged(RatingBar: RatingBar, v: Float, b: Boolean) {
            if (RatingBar.rating < 1.0f)
                RatingBar.rating = 1.0f;
        }
    }

    /**
     * Fills the ground section from the first ground entry, then flattens the three official
     * groups into one adapter list.
     */
    fun populateViews() {
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        model?.let {
            if (it.matchGround != null && !it.matchGround?.data.isNullOrEmpty()) {

                // Shows a placeholder image when the ground has no media.
                if (AppUtils.isMediaEmpty(it.matchGround!!.data!![0].media)) {
                    ivImage.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(
                        context, it.matchGround!!.data!![0].media,
                        ivImage,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "m",
                        "ground_media/"

                    )
                }

                tvName.text = it.matchGround!!.data!![0].name
                tvHeaderTitle.text = it.matchGround?.title
                edtComment.setText(it.matchGround!!.data!![0].comment)
                // A ground entry with a null rating is shown as unrated.
                ratingBar.rating =
                    it.matchGround!!.data!![0].rating ?: 0f
            } else {
                // With no ground data, the ground block and its header are hidden; the else branch
                // at the end checks this visibility.
                lnrGround.visibility = View.GONE
                tvHeaderTitle.visibility = View.GONE
            }


            // Umpires, then scorers, then commentators are appended in that order. The first item
            // of each group carries the group title as headerTitle, for example 2 umpires and 1
            // scorer give 3 items with headers at index 0 and 2.
            val data = ArrayList<MatchServicesData>()
            if (it.matchUmpires != null && !it.matchUmpires?.data.isNullOrEmpty()) {
                for ((index, item) in it.matchUmpires!!.data!!.withIndex()) {

                    if (index == 0) {
                        item.headerTitle = it.matchUmpires?.title
                    }
                    data.add(item)
                }
            }

            if (it.matchScorers != null && !it.matchScorers?.data.isNullOrEmpty()) {
                for ((index, item) in it.matchScorers!!.data!!.withIndex()) {

                    if (index == 0) {
                        item.headerTitle = it.matchScorers?.title
                    }
                    data.add(item)
                }
            }

            if (it.matchCommentators != null && !it.matchCommentators?.data.isNullOrEmpty()) {
                for ((index, item) in it.matchCommentators!!.data!!.withIndex()) {

                    if (index == 0) {
                        item.headerTitle = it.matchCommentators?.title
                    }
                    data.add(item)
                }
            }



            // With no officials and no ground, there is nothing to rate, so a message shows for
            // 6000 ms and the sheet closes. With a ground but no officials, the list is left
            // untouched and the adapter stays null.
            if (data.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                adapter = RateMatchOfficialAdapterKt(R.layout.raw_rate_match_official, data)
                recyclerView.adapter = adapter
            } else {
                if(lnrGround.visibility==View.GONE) {
                        FeatureUtils.showBottomSuccessBarFor(activity as ScoreBoardActivity,
                            getString(R.string.no_match_official_added),
                            6000)
                        dismiss()
                    }
                    }

        }


    }


    /**
     * The listener is looked up in order: target fragment, then parent fragment, then activity. A
     * host that does not implement ActionListener fails here with a ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialog
        )

        try {
            if (targetFragment != null) {
                listener = targetFragment as ActionListener?

            } else if (parentFragment != null) {

                listener = parentFragment as ActionListener?
            } else {
                listener = activity as ActionListener?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement ReviewListener")
        }

    }


    /**
     * Inflates with attachToRoot false because the dialog adds the view to its own container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout
        val view: View = inflater.inflate(
            R.layout.rate_match_official_bottom_sheet_dialog, container,
            false
        )
        return view
    }


    /**
     * The listeners are set before populateViews, so the rating bar listener is already in place
     * when populateViews sets the stored ground rating.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        populateViews()
    }

    /**
     * Adds the sheet through a plain add-and-commit transaction under the given tag.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
    }

    fun setupListeners() {
        btnSubmit.setOnClickListener {
            submitRating()
        }
        ratingBar.onRatingBarChangeListener =
            MinRatingListener
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
