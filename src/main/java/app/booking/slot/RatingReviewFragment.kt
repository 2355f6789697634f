package app.booking.slot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.ActionListener
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.WriteReviewFragment
import com.norvirex.norvirex.model.RatingReviewModel

/**
 * The reviews tab of a listing's detail screen (ground, academy, shop, official, organiser, provider): the reviews
 * of the listing that initialize names, and a button to write one (not on one's own listing). A review written in
 * WriteReviewFragment reloads the list.
 */
class RatingReviewFragment : Fragment(), ActionListener {
    private var ecosystemId = 0
    private var createdBy = 0
    private var title: String? = null
    private var ecosystemType: String = ""
    private val reviews = ArrayList<RatingReviewModel>()
    private val reviewAdapter = object : BaseQuickAdapter<RatingReviewModel, BaseViewHolder>(R.layout.raw_rating_review, reviews) {
        override fun convert(holder: BaseViewHolder, item: RatingReviewModel) {
            holder.setText(R.id.tvReviewerName, item.name)
            holder.setText(R.id.tvReviewRating, getString(R.string.review_stars, item.rating))
            holder.setText(R.id.tvReviewComment, item.comment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_rating_review, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycleReviews = view.findViewById<RecyclerView>(R.id.recycleReviews)
        recycleReviews.layoutManager = LinearLayoutManager(activity)
        recycleReviews.adapter = reviewAdapter
        view.findViewById<Button>(R.id.btnWriteReview).setOnClickListener { writeReview() }
    }

    /** Shows the reviews of the listing [id] of [type] ("GROUND", "ACADEMY", "SHOP"...), created by the user [createdBy]. */
    fun initialize(id: Int?, createdBy: Int?, name: String?, type: String?, isReply: Boolean) {
        ecosystemId = id ?: 0
        this.createdBy = createdBy ?: 0
        title = name
        ecosystemType = type ?: ""
        val ownListing = !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser?.userId == createdBy
        view?.findViewById<Button>(R.id.btnWriteReview)?.visibility = if (ownListing || isReply) View.GONE else View.VISIBLE
        loadReviews()
    }

    fun loadReviews() {
        ApiClient.enqueue("getRatingInformationByType", NorviRex.api.getRatingInformationByType(AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken2, ecosystemId, ecosystemType), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                reviews.clear()
                val array = if (err == null) response?.jsonArray else null
                if (array != null) {
                    val gson = Gson()
                    for (i in 0 until array.length()) {
                        reviews.add(gson.fromJson(array.optJSONObject(i).toString(), RatingReviewModel::class.java))
                    }
                }
                reviewAdapter.notifyDataSetChanged()
                view?.findViewById<TextView>(R.id.tvNoReviews)?.visibility = if (reviews.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun writeReview() {
        val dialog = WriteReviewFragment.newInstance(ecosystemType)
        val bundle = Bundle()
        bundle.putInt("ecosystemId", ecosystemId)
        bundle.putString("ecosystemType", ecosystemType)
        bundle.putString("dialog_title", getString(R.string.write_review))
        bundle.putString("categoryName", title)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, "write_review")
    }

    override fun onPrimaryAction() {
        loadReviews()
    }

    override fun onSecondaryAction() {
        loadReviews()
    }
}
