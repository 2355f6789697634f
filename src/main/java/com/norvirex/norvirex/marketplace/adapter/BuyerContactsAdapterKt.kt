/*
 * Renders buyer contact options, each with a radio button and title. A selected row shows the
 * detail section its key calls for: an email field, a website field with an action-button spinner,
 * or a country code and phone number. selectItem keeps one option selected. Holders created in
 * onCreateDefViewHolder attach a spinner listener and text watchers. These write the chosen index
 * and typed text back into the row's model at the holder's current adapter position, so later
 * binds show what the user entered.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData

import app.util.CricUtils

class BuyerContactsAdapterKt(i: Int, data: MutableList<BuyerContactTypeData>) : BaseQuickAdapter<BuyerContactTypeData, BaseViewHolder>(i, data) {

    override fun convert(holder: BaseViewHolder, data: BuyerContactTypeData) {
        holder.setText(R.id.tvContactType, data.title)
        // isSelected and, further down, countryCode, actionButtons and selectedActionIndex are
        // dereferenced with !!, so they must be non-null for the keys that use them.
        holder.setChecked(R.id.radioContactType, data.isSelected!!)
        // The country code is only ever shown, never typed into.
        holder.setEnabled(R.id.etCountryCode, false)
        holder.addOnClickListener(R.id.tvContactType)
        holder.addOnClickListener(R.id.radioContactType)
        val spinner = holder.getView<MaterialSpinner>(R.id.spinnerActionButton)

        // Keys other than the ones listed set no visibility or text for the detail sections.
        when (data.key) {
            "EMAIL_ME" -> {
                // BaseQuickAdapter's setGone shows the view when the flag is true and sets it GONE
                // otherwise, so details appear only for the selected row.
                holder.setGone(R.id.lnrDetails, data.isSelected!!)
                holder.setGone(R.id.ilEmail, data.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, false)
                holder.setGone(R.id.lnrWebsite, false)
                holder.setText(R.id.etEmail, data.selectionData)
            }
            "WEBSITE" -> {
                holder.setGone(R.id.lnrDetails, data.isSelected!!)
                holder.setGone(R.id.lnrWebsite, data.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, false)
                holder.setGone(R.id.ilEmail, false)

                spinner.setItems(data.actionButtons!!)
                // Guards against a stored index past the list. With 3 buttons and index 3, the
                // spinner keeps its default and tvActionButton keeps its old text.
                if (data.selectedActionIndex!! < data.actionButtons!!.size) {
                    spinner.setSelectedIndex(data.selectedActionIndex!!)
                    holder.setText(R.id.tvActionButton, data.actionButtons!![data.selectedActionIndex!!])
                }

                holder.setText(R.id.etWebsite, data.selectionData)
            }
            "WHATSAPP_ME", "CHAT", "CALL_ME" -> {
                holder.setGone(R.id.lnrDetails, data.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, data.isSelected!!)
                holder.setGone(R.id.ilEmail, false)
                holder.setGone(R.id.lnrWebsite, false)

                // Phone-type rows prefill from the signed-in user only while the model has no
                // country code of its own.
                val userData = NorviRex.getApp().currentUser
                if (userData != null) {
                    if (data.countryCode!!.isEmpty()) {
                        holder.setText(R.id.etCountryCode, userData.countryCode)
                        // A blank stored number falls back to the user's mobile number; otherwise
                        // the stored number is kept.
                        holder.setText(R.id.etPhoneNumber, if (data.selectionData.isNullOrBlank()) {
                            userData.mobile
                        } else {
                            data.selectionData
                        })
                    } else {
                        holder.setText(R.id.etCountryCode, data.countryCode)
                        holder.setText(R.id.etPhoneNumber, data.selectionData)
                    }
                } else {
                    holder.setText(R.id.etCountryCode, data.countryCode)
                    holder.setText(R.id.etPhoneNumber, data.selectionData)
                }
            }
        }

        // With no photo the icon view is left as is, so a recycled row keeps its previous image.
        if (!data.photo.isNullOrEmpty()) {
            CricUtils.loadImageFromUrl(
                mContext, data.photo,
                holder.getView<View>(R.id.imgIcon) as AppCompatImageView, true, true, -1, false, null, "", ""
            )
        }
    }

    /**
     * Position must be within 0 until data.size or list indexing throws. The loop clears every
     * other row, and the full refresh rebinds all rows so the radios and detail sections update
     * together.
     */
    fun selectItem(selectedPosition: Int) {
        data[selectedPosition].isSelected = true
        for (i in 0 until data.size) {
            if (i != selectedPosition) {
                data[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Listeners are attached once per created holder, not per bind, so each one looks up
     * adapterPosition when the event fires.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            getView<MaterialSpinner>(R.id.spinnerActionButton).setOnItemSelectedListener { _, position, _, _ ->
                data[adapterPosition].selectedActionIndex = position
                notifyItemChanged(adapterPosition)
            }

            var etWebsite = getView<EditText>(R.id.etWebsite)

            etWebsite.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // All three text fields write the same selectionData field. The value also
                    // changes when convert calls setText on a field, because EditText notifies its
                    // watchers for programmatic text changes too.
                    data[adapterPosition].selectionData = etWebsite.text.toString()
                }
            })

            var etEmail = getView<EditText>(R.id.etEmail)

            etEmail.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    data[adapterPosition].selectionData = etEmail.text.toString()
                }
            })

            var etPhoneNumber = getView<EditText>(R.id.etPhoneNumber)

            etPhoneNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    data[adapterPosition].selectionData = etPhoneNumber.text.toString()
                }
            })

        }
    }

}
