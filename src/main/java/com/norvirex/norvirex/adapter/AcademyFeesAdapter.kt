package com.norvirex.norvirex.adapter

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.AcademyFeesModel

/** The academy's fee rows, each a price and a number of months that the user edits in place; updatedList reads them back. */
class AcademyFeesAdapter(private val context: Context, private val fees: ArrayList<AcademyFeesModel>) :
    RecyclerView.Adapter<AcademyFeesAdapter.FeeHolder>() {

    val updatedList: ArrayList<AcademyFeesModel>
        get() = fees

    class FeeHolder(row: LinearLayout, val price: EditText, val months: EditText) : RecyclerView.ViewHolder(row) {
        var fee: AcademyFeesModel? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeHolder {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val price = number(row, R.string.academy_fee_price)
        val months = number(row, R.string.academy_fee_months)
        val holder = FeeHolder(row, price, months)
        price.addTextChangedListener(watcher { holder.fee?.price = it })
        months.addTextChangedListener(watcher { holder.fee?.months = it })
        return holder
    }

    private fun number(row: LinearLayout, hint: Int): EditText {
        val field = EditText(context)
        field.setHint(hint)
        field.inputType = InputType.TYPE_CLASS_NUMBER
        row.addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return field
    }

    private fun watcher(set: (Int) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            set(s?.toString()?.toIntOrNull() ?: 0)
        }
    }

    override fun onBindViewHolder(holder: FeeHolder, position: Int) {
        holder.fee = null
        val fee = fees[position]
        holder.price.setText(fee.price.toString())
        holder.months.setText(fee.months.toString())
        holder.fee = fee
    }

    override fun getItemCount(): Int = fees.size
}
