/*
 * Plays an opening story card whose data all comes from the hosting activity's priteNoModel, read
 * again in every callback. setUpViews loads a background Lottie animation when a story background
 * is set, a fixed rings animation, and the profile photo, then chains the rest through listeners.
 * When the background animation ends, the rings play, the profile icon zooms into view and the
 * name text is set. When the name's fade-in finishes, the second text line receives a styled title
 * built from the model's title and year.
 */
package app.priteno.stories

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.FadeInTextListener
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.FadeInTextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.priteno.PlayerPriteNoActivityKt

/**
 * Opening story card. Reads its data from the hosting PlayerPriteNoActivityKt, so it can
 * only be hosted there; any other host fails on the cast.
 */
class PlayerStoriesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_stories_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    /**
     * The listener sets visibility at both start and end, so with isVisible true a hidden view
     * shows as soon as the animation begins.
     */
    fun animateView(view: View, animation: Int, isVisible: Boolean) {
        val anim: Animation = AnimationUtils.loadAnimation(activity, animation)
        anim.setAnimationListener(VisibilityAnimationListener(view, isVisible))
        view.startAnimation(anim)
    }

    fun setUpViews() {
        // Failures from either Lottie load are swallowed, so the photo below still loads; the
        // profile-photo code sits outside this try, so an error there propagates.
        try {
            if (!AppUtils.isNullOrEmpty((activity as PlayerPriteNoActivityKt).priteNoModel?.storyBg)) {
                AppUtils.loadLottieAnimation(
                    activity,
                    requireView().findViewById(R.id.lottieView),
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.storyBg!!
                )
            }
            // The rings animation is started only from the background animation's end callback
            // below.
            AppUtils.loadLottieAnimation(
                activity,
                requireView().findViewById(R.id.lottieViewRings),
                "https://media.app.example/android_resources/innings_rings.json"
            )

        } catch (e: Exception) {
        }
        if (!AppUtils.isNullOrEmpty((activity as PlayerPriteNoActivityKt).priteNoModel?.profilePhoto)) {
            AppUtils.loadImage(
                activity,
                (activity as PlayerPriteNoActivityKt).priteNoModel?.profilePhoto,
                requireView().findViewById(R.id.ivUserIcon),
                false,
                false,
                -1,
                false,
                null, "s", "user_profile/"
            )
        }

        (requireView().findViewById(R.id.lottieView) as LottieAnimationView).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Everything after the background animation depends on this callback, so the rings,
            // icon zoom and name text appear only once it ends; a playerName of "Sam" shows
            // "Sam's".
            override fun onAnimationEnd(animation: Animator) {
                (requireView().findViewById(R.id.lottieViewRings) as LottieAnimationView).playAnimation()
                animateView(requireView().findViewById(R.id.ivUserIcon), R.anim.activity_zoom_in_2000, true)
                (requireView().findViewById(R.id.tvName) as TextView).text =
                    "${(activity as PlayerPriteNoActivityKt).priteNoModel?.playerName}'s"
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        (requireView().findViewById(R.id.tvName) as FadeInTextView).setLetterDuration(100)
        (requireView().findViewById(R.id.tvInningsOf) as FadeInTextView).setLetterDuration(100)
        (requireView().findViewById(R.id.tvName) as FadeInTextView).setListener(object : FadeInTextListener {
            override fun onFadeInStarted() {

            }

            // The title line is filled only after the name's fade-in finishes, and activity!!
            // throws if the fragment has been detached by then.
            override fun onFadeInFinished() {
                (requireView().findViewById(R.id.tvInningsOf) as FadeInTextView).text = AppUtils.buildStyledTitle(
                    activity,
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.title,
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.storyYear,
                    ContextCompat.getColor(activity!!, R.color.red_link), 1f
                )
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Shows or hides the view both when the animation starts and when it ends.
    class VisibilityAnimationListener(private val view: View, private val visible: Boolean) :
        Animation.AnimationListener {

        /**
         * Visibility is applied at the start too, so a zoom-in plays on a view that is already
         * showing rather than one still hidden.
         */
        override fun onAnimationStart(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {
            // No-op
        }
    }
}
