/*
 * Shows job types as rows, each with a chip cloud of its sub-types, and turns chip taps into
 * sub-type selection callbacks. onCreateDefViewHolder sets the cloud's mode from selectionLimit
 * and installs one chip listener per holder, and that listener finds its row through
 * adapterPosition when a chip fires. Selection state lives on the JobTypeData and JobSubTypeData
 * objects and in selectedTypeId and selectedSubTypeId, where -1 means none. Choosing a chip in a
 * different type clears the selections in the other groups.
 */
package com.norvirex.norvirex.jobs.adapter

import android.view.ViewGroup
import app.core.common.chip.ChipListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.norvirex.R
import com.norvirex.norvirex.jobs.model.JobSubTypeData
import com.norvirex.norvirex.jobs.model.JobTypeData

class JobTypeAdapterKt(
    var listener: JobTypeSelectionListener?,
    layoutResId: Int,
    data: List<JobTypeData>,
    private val selectionLimit: Int
) : BaseQuickAdapter<JobTypeData, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the sub-type list of the row whose chip last changed, and is reassigned on each chip
     * event.
     */
    private var jobSubTypeData: List<JobSubTypeData> = ArrayList()
    /**
     * Type and sub-type ids of the latest selection, where -1 means nothing has been chosen.
     */
    var selectedTypeId = -1
    var selectedSubTypeId = -1

    override fun convert(holder: BaseViewHolder, item: JobTypeData?) {
        holder.setText(R.id.tvCategoryName, item!!.typeName)
        val chipCloud = holder.getView<ChipCloud>(R.id.chipCloud)
        // Chips are added on each bind from the item's sub-type list, which is cast to ArrayList.
        chipCloud.addChips(item.subTypeData as ArrayList<JobSubTypeData>?)
        // Whether the divider shows depends on being in multi-select mode and on the row sitting
        // at adapter position 1.
        holder.setGone(R.id.lnrDivider, selectionLimit != 1 && holder.adapterPosition == 1)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)

        val chipCloud = viewHolder.getView<ChipCloud>(R.id.chipCloud)
        // A limit of 1 switches the cloud to single mode. Any other value becomes the cap on
        // selected chips.
        if (selectionLimit == 1) {
            chipCloud.setMode(ChipCloud.Mode.SINGLE)
        } else {
            chipCloud.setChipSelectionLimit(selectionLimit)
        }

        chipCloud.setChipListener(object : ChipListener {
            override fun chipsCleared() {
                listener?.onSelectionCleared()
            }

            override fun chipSelected(index: Int) {
                // adapterPosition is read when the chip fires, so a recycled holder maps to the
                // row it currently shows.
                jobSubTypeData = data[viewHolder.adapterPosition].subTypeData!!
                val subTypeData = jobSubTypeData[index]
                subTypeData.selected = true
                data[viewHolder.adapterPosition].selected = true

                val typeMasterId = data[viewHolder.adapterPosition].typeMasterId

                // Both branches store the tapped group's id, and the condition only decides
                // whether other groups are cleared. For example, selectedTypeId 3 and a chip in
                // type 5 give 5 and clear every group except 5.
                if (selectedTypeId == -1 || (typeMasterId != null && selectedTypeId == typeMasterId)) {
                    selectedTypeId = data[viewHolder.adapterPosition].typeMasterId!!
                } else {
                    selectedTypeId = data[viewHolder.adapterPosition].typeMasterId!!

                    //DeselectOtherGroups which are not selected now
                    deselectOtherTypes(data[viewHolder.adapterPosition].typeMasterId!!)
                }


                listener?.onSubTypeSelected(data[viewHolder.adapterPosition].subTypeData!![index])
                // A null sub-type id is stored as -1, the same value as no selection.
                selectedSubTypeId = data[viewHolder.adapterPosition].subTypeData!![index].subTypeMasterId ?: -1
            }

            override fun chipDeselected(index: Int) {
                jobSubTypeData = data[viewHolder.adapterPosition].subTypeData!!
                val subTypeData = jobSubTypeData[index]
                subTypeData.selected = false
                listener?.onSubTypeDeselected(data[viewHolder.adapterPosition].subTypeData!![index])
                // Only the sub-type id is reset here. selectedTypeId and the group's selected flag
                // stay set.
                selectedSubTypeId = -1

            }
        })

        return viewHolder
    }

    /**
     * Groups whose id differs from groupId, or is null, lose their selected flag and all their
     * sub-type flags. Every row, whether kept or cleared, is notified so it rebinds.
     */
    private fun deselectOtherTypes(groupId: Int) {
        data.indices.forEach { groupIndex ->
            if (data[groupIndex].typeMasterId == null || data[groupIndex].typeMasterId != groupId) {
                data[groupIndex].selected = false
                data[groupIndex].subTypeData!!.indices.forEach {
                    data[groupIndex].subTypeData!![it].selected = false
                }
            }
            notifyItemChanged(groupIndex)
        }
    }

    interface JobTypeSelectionListener {
        fun onSubTypeSelected(jobSubTypeData: JobSubTypeData)
        fun onSubTypeDeselected(jobSubTypeData: JobSubTypeData)
        fun onSelectionCleared()
    }

}
