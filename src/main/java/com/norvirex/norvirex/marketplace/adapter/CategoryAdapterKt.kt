/*
 * Lists categories, each with a chip cloud of its subcategories, and tracks which subcategories
 * are picked. Chip listeners attached at holder creation set the selection flags on the model and
 * forward each event to the optional CategorySelectionListener. selectedCategoryId holds the
 * category of the latest pick. A pick in a different category clears every other category's flags,
 * so picks stay within one category. The chip selection limit passed in is applied to each chip
 * cloud.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SubCategoryData

import app.common.base.listener.ChipCloudListener
import app.util.CricUtils

import java.util.ArrayList

class CategoryAdapterKt(
    private var listener: CategorySelectionListener?,
    i: Int, data: List<CategoryData>, private var chipSelectionLimit: Int
) : BaseQuickAdapter<CategoryData, BaseViewHolder>(i, data) {

    /**
     * -1 means nothing has been picked yet, so the first pick never triggers clearing.
     */
    private var selectedCategoryId: Int = -1

    override fun convert(holder: BaseViewHolder, data: CategoryData) {
        holder.setText(R.id.tvCategoryName, data.categoryName)

        val recyclerView = holder.getView<ChipCloud>(R.id.chipCloud)

        // The cast requires subCategoryData to be an ArrayList or null.
        recyclerView.addChips(data.subCategoryData as ArrayList<SubCategoryData>?)

        if (!data.categoryPhoto.isNullOrEmpty()) {
            CricUtils.loadImageFromUrl(
                mContext, data.categoryPhoto,
                holder.getView<View>(R.id.ivIcon) as ImageView, true, true, -1, false, null, "", ""
            )
        }

        // Only the row at position 1 shows the divider, and only when the limit is not 1. With
        // limit 3, row 1 shows it; with limit 1, no row does.
        holder.setGone(
            R.id.lnrDivider,
            chipSelectionLimit != 1 && holder.adapterPosition == 1
        )
    }

    fun getListener(): CategorySelectionListener? {
        return listener
    }

    fun getSelectedCategoryId(): Int {
        return selectedCategoryId
    }

    fun setSelectedCategoryId(a: Int) {
        selectedCategoryId = a
    }

    /**
     * Each category whose id is null or differs has its own flag and all its subcategory flags
     * cleared, which requires non-null subCategoryData. Every row, including the kept category, is
     * then rebound.
     */
    private fun clearOtherSelections(categoryId: Int) {
        for (i in 0 until this.data.size) {
            if (this.data[i].categoryMasterId == null || this.data[i].categoryMasterId != categoryId) {
                this.data[i].isSelected = false
                for (j in 0 until this.data[i].subCategoryData!!.size) {
                    this.data[i].subCategoryData!![j].isSelected = false
                }
            }
            notifyItemChanged(i)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            getView<ChipCloud>(R.id.chipCloud).run {
                setChipSelectionLimit(chipSelectionLimit)

                setChipListener(object : ChipCloudListener {
                    override fun selectionLimitReached() {
                        getListener()?.onSelectionLimitReached()
                    }

                    override fun chipSelected(index: Int) {
                        // The index from the chip cloud is used directly as the position in
                        // subCategoryData, so chip order must match the list order.
                        data[adapterPosition].subCategoryData!![index].isSelected = true

                        data[adapterPosition].isSelected = true

                        // Selecting in another category clears the previous category's selections
                        if (getSelectedCategoryId() != -1 && getSelectedCategoryId() != data[adapterPosition].categoryMasterId) {
                            // Example: a pick in category 5 then one in category 8 sets the id to
                            // 8 and clears category 5's flags.
                            setSelectedCategoryId(data[adapterPosition].categoryMasterId!!)
                            clearOtherSelections(data[adapterPosition].categoryMasterId!!)
                        } else {
                            setSelectedCategoryId(data[adapterPosition].categoryMasterId!!)
                        }

                        getListener()?.onSubCategorySelected(data[adapterPosition].subCategoryData!![index])
                    }

                    // Deselecting clears only the subcategory flag; the category's isSelected and
                    // selectedCategoryId stay as they were.
                    override fun chipDeselected(index: Int) {
                        data[adapterPosition].subCategoryData!![index].isSelected = false
                        getListener()?.onSubCategoryUnselected(data[adapterPosition].subCategoryData!![index])
                    }

                })
            }
        }
    }

    /**
     * To listen category/ sub category selection
     */
    interface CategorySelectionListener {
        /**
         * When sub category selected
         */
        fun onSubCategorySelected(subCategory: SubCategoryData)

        /**
         * When sub category unselected
         */
        fun onSubCategoryUnselected(subCategory: SubCategoryData)

        /**
         * When reaches to selection limit
         */
        fun onSelectionLimitReached()
    }
}
