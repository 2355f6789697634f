/*
 * A dialog that lists reason options passed in through its arguments, lets the user pick one, and
 * sends the choice to one of three endpoints: tournament deletion, match report, or a survey
 * reason. onViewCreated reads the arguments into fields, wires the list, button and contact-row
 * listeners, and then calls setupFilterList, which builds the adapter over the same list held in
 * filterList. Tapping a row stores the adapter's selectedIndex and shows or hides the comment box.
 * Done then uses that index to pick the request. Each request shows a progress dialog, checks
 * isAdded in its callback, and ends by dismissing this dialog or finishing the host activity.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.orhanobut.logger.Logger
import org.json.JSONException

class SelectionDialogFragmentKt : DialogFragment() {
    /**
     * These fields keep their defaults unless both dialog_title and filter_data_list are in the
     * arguments. A matchId of 0 means no match, so Done falls through to the survey request.
     */
    private var dialogTitle = ""
    private var matchId = 0
    private var tournamentId = 0
    private var dialogMessage = ""
    private var filterList: ArrayList<FilterModel> = ArrayList()
    private var adapter: AdapterKt? = null
    private var extraType: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the platform title bar; the layout shows its own title in
        // tvTitle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentView = inflater.inflate(R.layout.dialog_filter_graph_data, container)
        // Clears the window background, so only what the inflated layout draws is visible around
        // the content.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return fragmentView
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        // This in-layout spinner stays hidden; the network calls use a separate dialog from
        // CricUtils.showProgressDialog.
        progressBar.visibility = View.GONE

        // Nothing is read unless both dialog_title and filter_data_list are present. Without them
        // the list stays empty, and Done can only show the "select option" message.
        if (arguments != null) {
            if (requireArguments().containsKey("dialog_title")) {
                if (requireArguments().containsKey("filter_data_list")) {
                    dialogTitle = requireArguments().getString("dialog_title", null)
                    matchId = requireArguments().getInt("match_id", 0)
                    dialogMessage = requireArguments().getString("dialog_msg", null)
                    // The cast requires filter_data_list to hold a non-null list of FilterModel.
                    filterList = requireArguments().getParcelableArrayList<FilterModel>("filter_data_list") as ArrayList<FilterModel>

                    // If extra_type is absent, extraType stays empty, so every
                    // contains("tournament") check below is false and the match or survey paths
                    // apply.
                    if (requireArguments().containsKey("extra_type")) {
                        extraType = requireArguments().getString("extra_type")
                    }
                    if (requireArguments().containsKey("tournament_id")) {
                        tournamentId = requireArguments().getInt("tournament_id", 0)
                    }

                    val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = dialogTitle
                    // The description row is shown only when a message was passed; otherwise it is
                    // collapsed.
                    if (!CricUtils.isEmpty(dialogMessage)) {
                        requireView().findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvDesc).text = dialogMessage
                    } else {
                        requireView().findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                    }

                }
            }

        }

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)
        requireView().findViewById<Button>(R.id.btnDone).text = getString(R.string.btn_submit)


        // Row taps are detected with a touch listener from the quick-adapter library rather than
        // per-row click listeners, and the position it reports indexes the adapter's data.
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }

            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Here adapter means the fragment's field, because the parameter with that name
                // belongs only to onItemChildClick. Its selection is updated before the
                // comment-box visibility is decided.
                if (adapter != null) {
                    val item = baseQuickAdapter!!.data[position]
                    adapter!!.selectItem(position, item as FilterModel)
                }
                if (extraType!!.contains("tournament")) {
                    // For tournaments, only the last option opens the comment box. The box
                    // replaces the list, and picking any other row clears and hides it.
                    if (position == baseQuickAdapter!!.data.size - 1) {
                        requireView().findViewById<EditText>(R.id.etComments).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvFilters).visibility = View.GONE
                    } else {
                        requireView().findViewById<EditText>(R.id.etComments).setText("")
                        requireView().findViewById<EditText>(R.id.etComments).visibility = View.GONE
                    }
                    // The call-us row is shown only for the third and fourth options (positions 2
                    // and 3) and hidden for every other tap.
                    requireView().findViewById<LinearLayout>(R.id.lnrContact).visibility =
                        if (position == 2 || position == 3) View.VISIBLE else View.GONE
                } else {
                    // && binds tighter than ||. With 5 options and matchId 10, positions 4 and 3
                    // open the comment box; with matchId 0, only position 4 does.
                    if (position == baseQuickAdapter!!.data.size - 1 || position == baseQuickAdapter.data.size - 2 && matchId > 0) {
                        requireView().findViewById<EditText>(R.id.etComments).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvFilters).visibility = View.GONE
                    } else {
                        requireView().findViewById<EditText>(R.id.etComments).setText("")
                        requireView().findViewById<EditText>(R.id.etComments).visibility = View.GONE
                    }
                }
            }
        })


        // Cancel and the close icon both dismiss without sending anything.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        // Dispatch order: a tournament extraType wins over matchId; then matchId > 0 sends a match
        // report; anything else sends survey data. In each case the type id comes from filterList
        // at selectedIndex, which is the list the adapter shows.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (adapter != null) {
                if (adapter!!.selectedIndex > -1) {
                    // Free-text comment is demanded for the last option always, and also for the
                    // second-to-last option in match reports; this matches when the comment box
                    // is shown.
                    if (adapter!!.selectedIndex == adapter!!.data.size - 1 || adapter!!.selectedIndex == adapter!!.data.size - 2 && !extraType!!.contains("tournament") && matchId > 0) {
                        // A blank comment on an option that requires one blocks the request and
                        // shows an error instead.
                        if (CricUtils.isEmpty(requireView().findViewById<EditText>(R.id.etComments).text.toString())) {
                            CricUtils.showMessage(
                                activity,
                                getString(R.string.error_write_comment),
                                3,
                                true
                            )
                        } else {
                            if (extraType!!.contains("tournament")) {
                                deleteTournament(filterList[adapter!!.selectedIndex].id, requireView().findViewById<EditText>(R.id.etComments).text.toString())
                            } else if (matchId > 0) {
                                reportMatchFake(filterList[adapter!!.selectedIndex].id, requireView().findViewById<EditText>(R.id.etComments).text.toString())
                            } else {
                                submitSurveyData(filterList[adapter!!.selectedIndex].id, requireView().findViewById<EditText>(R.id.etComments).text.toString())
                            }
                        }
                    } else {
                        if (extraType!!.contains("tournament")) {
                            deleteTournament(filterList[adapter!!.selectedIndex].id, "")
                        } else if (matchId > 0) {
                            // For match reports on options that don't require a comment, any text
                            // in the box is still sent. Tapping such an option clears the box, so
                            // the comment is usually empty.
                            var comment = ""
                            if (!CricUtils.isEmpty(requireView().findViewById<EditText>(R.id.etComments).text.toString())) {
                                comment = requireView().findViewById<EditText>(R.id.etComments).text.toString()
                            }
                            reportMatchFake(filterList[adapter!!.selectedIndex].id, comment)
                        } else {
                            submitSurveyData(filterList[adapter!!.selectedIndex].id, "")
                        }
                    }
                } else {
                    // Reached when the adapter exists but no row has been tapped yet
                    // (selectedIndex is still -1).
                    CricUtils.showMessage(
                        activity,
                        getString(R.string.error_select_option),
                        3,
                        true
                    )
                }
            } else {
                // Reached when setupFilterList has not created the adapter.
                CricUtils.showMessage(
                    activity,
                    getString(R.string.error_select_option),
                    3,
                    true
                )
            }
        }

        requireView().findViewById<LinearLayout>(R.id.lnrContact).setOnClickListener {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. If no app can handle the intent, the exception is caught and a message
                // is shown instead.
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number)))
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(activity, getString(R.string.error_device_not_supported))
            }
        }
        setupFilterList()
    }

    /**
     * Adds the fragment through a transaction committed directly. Any exception, such as
     * committing after state was saved, is printed, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Posts {type_id, comment} through setReasonForCancelPayment. Only a response without an error
     * sets the key_pref_buy_pro_cancel flag.
     */
    private fun submitSurveyData(typeId: String?, comment: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type_id", typeId)
        jsonObject.addProperty("comment", comment)

        val progressDialog = CricUtils.showProgressDialog(activity, true)

        val call = NorviRex.apiClient.setReasonForCancelPayment(
            CricUtils.getAuthToken(activity),
            NorviRex.getInstance().accessToken2,
            jsonObject
        )

        ApiClient.enqueue(
            "submit-survey-data",
            call,
            object : ApiCallback {
                // Detached responses are ignored after the progress dialog is hidden.
                override fun onResponse(er: ErrorResponse?, response: BaseResponse?) {
                    CricUtils.hideProgressDialog(progressDialog)
                    if (!isAdded) return
                    // On error the server message is shown and the dialog closes, leaving the
                    // preference flag unset.
                    if (er != null) {
                        Logger.d("err $er")
                        CricUtils.showMessage(activity, er.message, 1, true)
                        dialog?.dismiss()
                        return
                    }

                    // Saves a boolean in the app's shared preferences so other screens can read
                    // that this reason was sent.
                    PrefsHelper.getPrefs(
                        activity,
                        AppConstants.PREF_NAME
                    ).putBoolean(
                        "key_pref_buy_pro_cancel",
                        true
                    )



                    try {
                        Logger.d("submit-survey-data Response  " + response?.data.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    dialog?.dismiss()
                }
            })
    }

    /**
     * Must run after the arguments are read, because the adapter wraps the filterList instance
     * present at this moment. Later reassignment of filterList would not reach the adapter.
     */
    private fun setupFilterList() {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        adapter = AdapterKt(
            R.layout.raw_popup_options,
            filterList
        )
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Single-choice list adapter: selectedIndex holds the tapped row, -1 meaning none, and convert
     * highlights only the row whose layout position equals it.
     */
    class AdapterKt(layoutId: Int, var filterItems: List<FilterModel>) :
        BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutId, filterItems) {

        var selectedIndex = -1

        override fun convert(holder: BaseViewHolder, inningModel: FilterModel?) {
            holder.setText(com.norvirex.bermudaCricket.R.id.tvName, inningModel!!.name)

            // Because the highlight depends only on selectedIndex, the isCheck flags on the items
            // play no part in how rows are drawn.
            if (selectedIndex == holder.layoutPosition) {
                setSelectedState(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setNormalState(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        fun setNormalState(holder: BaseViewHolder) {
            holder.getView<CardView>(R.id.card_view).setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            holder.getView<CardView>(R.id.card_view).cardElevation = 4.0f
        }

        /**
         * Toggles isCheck on the tapped item, so tapping the same row twice flips it back, yet
         * selectedIndex stays on that row. notifyDataSetChanged rebinds every row, which removes
         * the highlight from the previous choice.
         */
        fun selectItem(pos: Int, round: FilterModel) {
            filterItems[pos].isCheck = !filterItems[pos].isCheck
            selectedIndex = pos

            notifyDataSetChanged()
        }

        /**
         * Selected rows get the green background and a higher elevation (10 against 4), so they
         * stand out from the white unselected cards.
         */
        fun setSelectedState(holder: BaseViewHolder) {
            holder.getView<CardView>(R.id.card_view).setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.green_background_color
                )
            )
            holder.getView<CardView>(R.id.card_view).cardElevation = 10.0f
        }
    }

    /**
     * Sends {tournament_id, isDeleted: 1, delete_reason: {type_id, comment}} through
     * deleteTournament, using the tournamentId read from the arguments.
     */
    private fun deleteTournament(typeId: String?, comment: String) {

        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        jsonObject.addProperty("isDeleted", 1)

        val jsonReason = JsonObject()
        jsonReason.addProperty("type_id", typeId)
        jsonReason.addProperty("comment", comment)
        jsonObject.add("delete_reason", jsonReason)

        Logger.d("deleteTournament Request " + jsonObject.toString())
        val call = NorviRex.apiClient.deleteTournament(
            CricUtils.getAuthToken(activity),
            NorviRex.getInstance().accessToken2,
            jsonObject
        )

        //show progress dialog
        val progressDialog = CricUtils.showProgressDialog(activity, true)

        ApiClient.enqueue(
            "deleteTournament",
            call,
            object : ApiCallback {
                override fun onResponse(
                    er: ErrorResponse?,
                    response: BaseResponse?
                ) {

                    if (!isAdded) return

                    // On error the message appears in a bottom bar, the progress dialog is hidden
                    // and only this dialog closes, so the host screen stays open.
                    if (er != null) {
                        Logger.d("err $er")
                        activity?.let { FeatureUtils.showBottomSuccessBar(it, er.message) }
                        CricUtils.hideProgressDialog(progressDialog)
                        dialog?.dismiss()
                        return
                    }

                    // On success the host activity returns RESULT_OK with is_refresh set to true
                    // and is finished, which tells whichever screen started it to reload. The
                    // dialog closes along with the activity.
                    val returnIntent = Intent()
                    returnIntent.putExtra("is_refresh", true)
                    activity?.setResult(Activity.RESULT_OK, returnIntent)
                    CricUtils.finishActivity(activity)

                    CricUtils.hideProgressDialog(progressDialog)


                }
            })
    }

    /**
     * Sends {match_id, type_id, comment} through reportMatch. The comment is logged before the
     * request is built.
     */
    private fun reportMatchFake(typeId: String?, comment: String) {
        Logger.d(comment)
        val progressDialog = CricUtils.showProgressDialog(activity, true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("type_id", typeId)
        jsonObject.addProperty("comment", comment)

        val call = NorviRex.apiClient.reportMatch(
            CricUtils.getAuthToken(activity),
            NorviRex.getInstance().accessToken2,
            jsonObject
        )
        ApiClient.enqueue(
            "report_match_fake",
            call,
            object : ApiCallback {
                override fun onResponse(
                    er: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // Once the fragment is detached, activity and dialog are no longer usable, so
                    // the response is dropped.
                    if (!isAdded) return

                    CricUtils.hideProgressDialog(progressDialog)

                    if (er != null) {
                        Logger.d("err $er")
                        CricUtils.showMessage(activity, er.message, 1, true)
                        dialog?.dismiss()
                        return
                    }
                    try {
                        Logger.d("Response  " + response?.data.toString())
                        // On success, shows the message field from the response body, then the
                        // dialog is dismissed.
                        CricUtils.showMessage(
                            activity,
                            response?.jsonObject?.optString("message"),
                            2,
                            true
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    dialog?.dismiss()
                }
            })
    }

    companion object {
        /**
         * Returns a bare instance. Callers must set arguments with at least dialog_title and
         * filter_data_list before show, or the dialog opens with an empty list.
         */
        fun newInstance(): SelectionDialogFragmentKt = SelectionDialogFragmentKt()
    }
}
