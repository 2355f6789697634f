/*
 * Builds a scrolling pro-subscription screen from a list with three item types: an intro card
 * sized to nearly fill the screen, a swipeable benefits pager with a dot indicator, and a plans
 * section. In the plans section, a row of plan cards and a feature grid stay in step. A tap on
 * either selects the same index in both adapters and calls bindPlan, which records selectedPlan
 * and fills the plan name, icon, price and pay-button text. The constructor reads the screen
 * height and a config flag once, and convert uses both on every bind.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.CricUtils
import app.insights.compare.ProBenefitsPagerAdapter
import com.orhanobut.logger.Logger
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CircleIndicator
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProMainABTesting
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter

/**
 * Each item's type constant picks one of the three layouts registered in init, and convert
 * branches on the same constants.
 */
class GoProABTestingAdapter(private val context: Context, data: List<ProMainABTesting>) :
    BaseMultiItemQuickAdapter<ProMainABTesting, BaseViewHolder>(data) {
    /**
     * Updated on every bindPlan call, so it holds the plan whose details are currently shown in
     * the plans section.
     */
    var selectedPlan: ProPlanItem? = null
    /**
     * Screen height in pixels minus 48dp, computed once in init; the intro card takes a further
     * 60dp off this.
     */
    var availableHeight = 0
    /**
     * True only when the config value is exactly "continue"; bindPlan uses it to choose between
     * splitting the price string and showing it whole.
     */
    var isContinueLanding=false

    init {
        addItemType(ProMainABTesting.TYPE_INTRO, R.layout.raw_go_pro_intro_card)
        addItemType(ProMainABTesting.TYPE_WHAT_YOU_GET, R.layout.raw_go_pro_benefits_main_ab_testing)
        addItemType(ProMainABTesting.TYPE_PLAN, R.layout.raw_go_pro_plans_main_ab_testing)
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
         // Example: if 48dp converts to 144px on a 1920px-high screen, availableHeight is 1776.
         availableHeight = displayMetrics.heightPixels-CricUtils.dpToPx(mContext, 48)
        Logger.d("height $availableHeight")
        isContinueLanding=CricUtils.getConfig().getString("pro_landing_buton").equals("continue")
    }

    /**
     * Returns the raw data size, so only the list items themselves are counted.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun convert(helper: BaseViewHolder, item: ProMainABTesting) {
        when (helper.itemViewType) {
            ProMainABTesting.TYPE_INTRO -> {
                val layIntro=helper.getView<LinearLayout>(R.id.layMain)
                // The intro card is the screen height minus 48dp and then 60dp. With 60dp as 180px
                // in the example above, the card is 1776 - 180 = 1596px.
                layIntro.layoutParams.height=(availableHeight- CricUtils.dpToPx(mContext, 60))
                Logger.d("layMain.layoutParams.height1 "+layIntro.layoutParams.height)
                val ivIntroImage=helper.getView<ImageView>(R.id.ivIntroImage)
                // The image is loaded only when media is non-empty; otherwise a recycled ImageView
                // keeps whatever it showed before.
                if (!CricUtils.isEmptyString(item.media)){
                    CricUtils.loadImage(mContext, item.media, ivIntroImage, true, true, -1, false, null, "", "")

                }

                helper.setText(R.id.tvIntoTitle, item.title)
                helper.setText(R.id.tvIntoInfo, item.footerNote)
                helper.setText(R.id.btnLearnMore, item.secondaryButtonText)
                helper.setText(R.id.btnViewPlan, item.primaryButtonText)
                // Registered as child clicks, so taps on these two buttons reach the adapter's
                // item-child-click callback rather than being handled here.
                helper.addOnClickListener(R.id.btnLearnMore)
                helper.addOnClickListener(R.id.btnViewPlan)

                // Any exception from loading the animation is swallowed, so the rest of the card
                // still binds.
                try {
                    CricUtils.loadLottieAnimation(
                        mContext,
                        helper.getView<LottieAnimationView>(R.id.rightArrow),
                        "https://media.example/android_resources/down-arrow.json"
                    )
                }catch (e:Exception){}
            }

            ProMainABTesting.TYPE_WHAT_YOU_GET -> {
               Logger.d("SECOND "+item.title)
                helper.setText(R.id.tvTitle, item.title)
                // Unlike the intro card, footerNote is parsed as HTML here before it is shown.
                helper.setText(R.id.tvInfo, Html.fromHtml(item.footerNote))
                val viewPager=helper.getView<ViewPager>(R.id.viewPager)
                val pagerIndicator=helper.getView<CircleIndicator>(R.id.pagerIndicator)

                val adapter = ProBenefitsPagerAdapter(item.whatYouGetData, mContext)
                viewPager.adapter = adapter
                // The offscreen limit equals the page count, so every page stays created while
                // swiping; a null list falls back to 1.
                viewPager.offscreenPageLimit = item.whatYouGetData?.size?:1
                viewPager.clipToPadding = false
                pagerIndicator.setViewPager(viewPager)
            }
            ProMainABTesting.TYPE_PLAN -> {
                helper.addOnClickListener(R.id.btnMakePayment)
                Logger.d("SECOND "+item.title)
                val rvPlan=helper.getView<RecyclerView>(R.id.recyclerViewPlan)
                val rvPlanGrid=helper.getView<RecyclerView>(R.id.recyclerViewPlanGrid)
                // The span count equals the number of plans, so all plans sit in one row; 3 is
                // used when the count is unavailable.
                rvPlan.layoutManager = GridLayoutManager(mContext,item.proPlanData?.plans?.size?:3)
                // The default selection is the second-to-last plan, so with three plans index 1
                // starts selected; a single plan selects index 0. Plans must be non-null
                // because of the !!.
                val selectedPosition=(item.proPlanData?.plans!!.size - 2).coerceAtLeast(0)
                var planAdapter: ProPlanAdapter? =
                    ProPlanAdapter(R.layout.raw_pro_plan_item, item.proPlanData?.plans!!, upgradeMode = false)
                // The selection is set before the adapter is attached. bindPlan then fills the
                // details for that same index, so on first display the header matches the
                // highlighted plan.
                planAdapter?.setSelectedPositionSilently(selectedPosition)
                rvPlan.adapter = planAdapter
                bindPlan(item.proPlanData?.plans?.get(selectedPosition), helper)
                var featuresAdapter: ProPlanFeaturesGridAdapter? = null
                // The feature grid is only built when featuresList is non-empty. Otherwise
                // featuresAdapter stays null and the ?. calls in both listeners skip it.
                if (item.proPlanData?.featuresList?.isNotEmpty()!!) {
                    featuresAdapter = ProPlanFeaturesGridAdapter(
                        R.layout.raw_pro_plan_feature_grid_item,
                        item.proPlanData?.featuresList!!,
                        item.proPlanData?.plans!!
                    )
                    // The grid starts on the same index as the plan row, so both views highlight
                    // one plan.
                    featuresAdapter?.setInitialPosition(planAdapter?.selectedPosition)
                    rvPlanGrid.adapter=featuresAdapter
                }
                (rvPlan.getTag(R.id.recyclerViewPlan) as? RecyclerView.OnItemTouchListener)?.let { rvPlan.removeOnItemTouchListener(it) }
                val planTouchListener = object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                         // A tap on plan card N selects N in both adapters and shows plan N's
                         // details.
                         planAdapter?.setSelectedPosition(position)
                        featuresAdapter?.setSelectedPosition(position)
                        bindPlan(item.proPlanData!!.plans?.get(position),helper)

                    }
                }
                rvPlan.addOnItemTouchListener(planTouchListener)
                // Saved on the view so the next bind can find and remove this listener.
                rvPlan.setTag(R.id.recyclerViewPlan, planTouchListener)

                (rvPlanGrid.getTag(R.id.recyclerViewPlanGrid) as? RecyclerView.OnItemTouchListener)?.let { rvPlanGrid.removeOnItemTouchListener(it) }
                val gridTouchListener = object : OnItemClickListener() {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        // Grid child views map to fixed plan indexes: lnrRawOne to 0, lnrRawTwo to
                        // 1 and lnrRawThree to 2, each kept in step across both adapters.
                        when (view?.id) {
                            R.id.lnrRawOne -> {
                                planAdapter?.setSelectedPosition(0)
                                featuresAdapter?.setSelectedPosition(0)
                                bindPlan(item.proPlanData!!.plans?.get(0),helper)
                            }
                            R.id.lnrRawTwo -> {
                                planAdapter?.setSelectedPosition(1)
                                featuresAdapter?.setSelectedPosition(1)
                                bindPlan(item.proPlanData!!.plans?.get(1),helper)
                            }
                            R.id.lnrRawThree -> {
                                planAdapter?.setSelectedPosition(2)
                                featuresAdapter?.setSelectedPosition(2)
                                bindPlan(item.proPlanData!!.plans?.get(2),helper)
                            }
                        }
                    }

                    // Taps on grid rows outside those three child views do nothing.
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {

                    }
                }
                rvPlanGrid.addOnItemTouchListener(gridTouchListener)
                rvPlanGrid.setTag(R.id.recyclerViewPlanGrid, gridTouchListener)

            }
        }
    }

    /**
     * Called from convert and from both touch listeners with the same holder, so a selection
     * change rewrites only the plan header views in place.
     */
    fun bindPlan(plan: ProPlanItem?, holder: BaseViewHolder){
        selectedPlan=plan
        holder.setText(R.id.tvPlanName,plan?.title)
        CricUtils.loadImage(mContext, plan?.icon, holder.getView<ImageView>(R.id.ivPlanIcon), true, true, -1, false, null, "", "")
        if (!isContinueLanding) {
            // The price string is split on spaces. For a value such as "X Y", X goes into the
            // price view and Y onto the pay button, so in this mode the string needs at least one
            // space.
            holder.setText(R.id.tvPlanPrice, plan?.price.toString().split(" ")[0])
            holder.setText(R.id.btnMakePayment, plan?.price.toString().split(" ")[1])
        }else{
            // In continue mode the whole price is shown, and the button keeps the text it already
            // has.
            holder.setText(R.id.tvPlanPrice, plan?.price)
        }
    }

}
