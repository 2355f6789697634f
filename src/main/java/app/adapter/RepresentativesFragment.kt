/*
 * Shows a vertical list of representatives passed in the fragment's arguments under
 * "representativesData", and opens a service profile screen when a row with a positive service id
 * is tapped. onCreateView inflates the layout, then onViewCreated sets the layout manager, builds
 * the adapter from the parceled list and attaches a touch listener that reads the tapped row from
 * the adapter's own data.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.RepresentativeListModel
import com.norvirex.norvirex.tournament.RepresentativesAdapter
import kotlinx.android.synthetic.main.fragment_all_representative.*

class RepresentativesFragment : Fragment() {

    private var adapter: RepresentativesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_representative, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvRepresentatives.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // Throws if the fragment was created without arguments; a missing key instead leaves the
        // list null.
        val representatives = arguments!!.getParcelableArrayList<RepresentativeListModel>("representativesData")

        // With a null list the adapter stays null, so the RecyclerView shows no rows and taps do
        // nothing.
        adapter = representatives?.let { RepresentativesAdapter(R.layout.row_representatives, it, activity!!) }
        rvRepresentatives.adapter = adapter
        rvRepresentatives.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // An empty list or a negative position falls through without opening anything.
                if (adapter != null && adapter.data.size > 0) {
                    if (position >= 0) {
                        // The cast relies on the adapter having been built from
                        // RepresentativeListModel rows.
                        val data = adapter.data as ArrayList<RepresentativeListModel>
                        // Open the service profile only for a valid service id
                        if(!CricUtils.isEmptyString(data[position].serviceId.toString()) && data[position].serviceId!! > 0) {
                            val intent = Intent(activity, ServicesProfileActivity::class.java)
                            intent.putExtra("ecosystemId", data[position].serviceId)
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
