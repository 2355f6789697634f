/*
 * Shows one card of the host's offer pager: it fills the header, secondary button and a remote
 * cricket image from the host activity's personalized card data, then waits for the host to select
 * it. On selection a ball image drops with a bounce toward the footer, and a promo footer text may
 * be set. Buy now asks the host to fetch Pro content, while know more opens an insights screen for
 * a result, and an OK result from it replays the buy-now click. Every path casts the activity to
 * GoProPersonalizedActivityKt, so the fragment only works inside that host.
 */
package app.insights.compare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.WhatCricInsightsActivityKt
import com.norvirex.norvirex.model.GoProContent
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import com.orhanobut.logger.Logger

class GoProBuyFragment : Fragment() {
    /**
     * Set to true only from the drop animation's onAnimationEnd; once true, animateBallDrop stops
     * right after hiding the footer, so a completed drop never replays.
     */
    private var animationFinished = false
    private val requestCode = 3 // request code for the "know more" screen opened for result


    /**
     * Needs a created view, because requireView throws otherwise. The footer is hidden on every
     * call, including calls after the drop has finished.
     */
    fun animateBallDrop() {
        requireView().findViewById<TextView>(R.id.tvFooterTitle).visibility = View.GONE
        if (animationFinished) {
            return
        }
        // Footer text is written only when the card data has non-empty footer text and
        // isPromoCode() returns 1.
        if ((activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardFooterText!!.isNotEmpty()) {
        val isPromoCode = (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.isPromoCode()
            if (isPromoCode ==1) {

                requireView().findViewById<TextView>(R.id.tvFooterTitle).text = (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardFooterText
                Handler().postDelayed({
                    if (!isAdded) {
                        return@postDelayed
                    }

                }, 1500)
            }
        }
        requireView().findViewById<ImageView>(R.id.imgBall).visibility = View.VISIBLE
        // Clears any earlier translation, which fillAfter would otherwise leave applied, before a
        // new one starts.
        requireView().findViewById<ImageView>(R.id.imgBall).clearAnimation()

        Logger.d(
            "getMatchQuickInsights err"
                    + getScreenHeight() / 2f
        )
        Logger.d(
            "getMatchQuickInsights dp" + requireView().findViewById<TextView>(R.id.tvFooterTitle).top + " " + AppUtils.dpToPx(
                activity,
                30
            ).toFloat() + ""
        )

        // Drops the ball down to just above the footer text with a bounce
        val animation = TranslateAnimation(
            0f, 0f, 0f,
            (requireView().findViewById<TextView>(R.id.tvFooterTitle)
                .bottom).toFloat() - (AppUtils.dpToPx(activity, 30)).toFloat()
        )
        // The drop waits 500 ms and then runs for 3000 ms. Example: footer bottom 800 px with
        // dpToPx giving 60 for 30 moves the ball 740 px down from its laid-out spot.
        animation.startOffset = 500
        animation.duration = 3000
        // Keeps the ball at its end position after the animation instead of snapping back.
        animation.fillAfter = true
        animation.interpolator = BounceInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                Logger.d(
                    "getMatchQuickInsights btm" + requireView().findViewById<ImageView>(R.id.imgBall)
                        .left + " " + requireView().findViewById<ImageView>(R.id.imgBall)
                        .top + " " + requireView().findViewById<ImageView>(R.id.imgBall)
                        .right + " " + requireView().findViewById<ImageView>(R.id.imgBall)
                        .bottom
                )
                // Marks the drop as done so that later selections of this card skip the animation.
                setAnimationFinished(true)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        requireView().findViewById<ImageView>(R.id.imgBall).startAnimation(animation)
      }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the know-more screen's request code with RESULT_OK counts, and it reuses the
        // buy-now listener so the same fetch and analytics run.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            requireView().findViewById<TextView>(R.id.tvBuyNow).callOnClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.raw_go_pro_buy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindCardContent()
        setupClickListeners()
    }

    /**
     * Runs on the root view, so view lookups inside resolve against this card's layout.
     */
    fun setupClickListeners() = requireView().run {
        findViewById<TextView>(R.id.tvBuyNow).setOnClickListener {
            (activity as GoProPersonalizedActivityKt).fetchGoProContent("en")
            // The fetch has already been requested, so an analytics failure is only printed and
            // does not undo the click.
            try {
                Analytics.with(activity).logEvent("yes_i_m_in_button_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<TextView>(R.id.tvKnowMore).setOnClickListener {

            val intent = Intent(activity, WhatCricInsightsActivityKt::class.java)
            // Qualified because `this` inside run is the view; it must match the code checked in
            // onActivityResult.
            startActivityForResult(intent, this@GoProBuyFragment.requestCode)
            try {
                Analytics.with(activity).logEvent("no_tell_more_button_click")
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Display height in pixels; here it is only written to the debug log.
     */
    fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    /** The Pro content, under the name the offer screen calls. */
    fun showGoProContent(content: GoProContent?) = checkContent(content)

    fun checkContent(content: GoProContent?) {
        if(!isAdded)
            return
        if(content==null) {
        }
    }


    /** The pager shows this card: the ball drops onto it (once) and the promo footer appears. */
    fun onCardSelected() = animateBallDrop()

    /**
     * Called from the animation listener to record that the drop finished.
     */
    public fun setAnimationFinished(animationFinished: Boolean) {
        this.animationFinished = animationFinished
    }

    override fun onStop() {
        // Asks ApiClient to cancel whatever runs under the "create_official" tag whenever the
        // fragment stops.
        ApiClient.cancel("create_official")
        super.onStop()
    }
    fun bindCardContent() = requireView().run {
        // The ball stays hidden until animateBallDrop makes it visible.
        findViewById<ImageView>(R.id.imgBall).visibility = View.GONE
        findViewById<TextView>(R.id.tvHeaderTitle).text =  (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardText
        findViewById<TextView>(R.id.tvKnowMore).text =  (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.lastCardButtonSecondary

        val displayMetrics = activity?.resources?.displayMetrics
        // Image width is 97% of the screen width with integer math, for example 1080 px gives
        // 104760 / 100 = 1047 px.
        val width = (displayMetrics!!.widthPixels * 97) / 100
        findViewById<ImageView>(R.id.imgCricketImage).layoutParams.width = width
        AppUtils.loadImage(activity,"https://media.example/android_resources/cricketers_img.png",findViewById<ImageView>(R.id.imgCricketImage),false,false,-1,false,null,"","")

    }


}
