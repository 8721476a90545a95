/*
 * Shows a list of server profiles with VIP and free headers and inline native ads. onInitData
 * replaces the whole list, getItemViewType picks a row kind per Profile, and onBindViewHolder
 * fills each kind. The purchase flag fixed at construction and the reward flag set by refreshData
 * together decide which VIP badges and which block overlay a row shows. Row clicks go to the
 * listener set through BaseAdapter.
 */
package com.garvira.air.proxy.vpn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.github.shadowsocks.database.Profile
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.utils.SystemUtils
import com.garvira.air.proxy.vpn.vh.NativeViewHolder

class ConfigListAdapter(private val context: Context, private val isPurchase: Boolean) : BaseAdapter() {

    /**
     * Held as Any but cast to Profile at every use, so each element must be a Profile or type
     * lookup and binding throw ClassCastException.
     */
    private val profiles: MutableList<Any> = ArrayList()
    private val TYPE_CONTENT = 18
    private val TYPE_TRANS = 19
    private val TYPE_AD = 20
    private val TYPE_FREE = 21
    private val TYPE_VIP = 22
    private var isEarnedReward = false

    /**
     * Rebinds every row, since the reward flag changes how each VIP row is drawn.
     */
    fun refreshData(isEarnedReward: Boolean) {
        this.isEarnedReward = isEarnedReward
        notifyDataSetChanged()
    }

    fun onInitData(data: List<Any>) {
        profiles.clear()
        profiles.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = profiles.size

    /**
     * Checks run in order, so an ad profile becomes an ad row even if its name matches a header. A
     * profile whose name equals the free or VIP string text becomes a text header; for example, a
     * name equal to the VIP menu label gives TYPE_VIP. Everything else becomes a server row.
     */
    override fun getItemViewType(position: Int): Int = when {
        (profiles[position] as Profile).isAd -> TYPE_AD


        (profiles[position] as Profile).name == context.getString(R.string.free) -> TYPE_FREE


        (profiles[position] as Profile).name == context.getString(R.string.navigation_drawer_menu_vip) -> TYPE_VIP

        else -> TYPE_CONTENT
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {


        // Both header kinds share one text layout and holder.
        TYPE_FREE, TYPE_VIP -> {

            val view = LayoutInflater.from(context).inflate(R.layout.item_text_view, parent, false)
            TextViewHolder(view)
        }


        TYPE_TRANS -> {

            val view = LayoutInflater.from(context).inflate(R.layout.item_config_list, parent, false)
            MyViewHolder(view)
        }

        TYPE_AD -> {
            val view = LayoutInflater.from(context).inflate(R.layout.native_custom_item, parent, false)
            NativeViewHolder(context, view)
        }
        else -> {
            val view = LayoutInflater.from(context).inflate(R.layout.item_config_list, parent, false)
            MyViewHolder(view)
        }
    }


    /**
     * Binding dispatches on the holder class built in onCreateViewHolder; ad rows hand the
     * profile's nativeAdBean to the holder together with the "Native_Country" label.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {

            is TextViewHolder -> {
                viewHolder.text.text = (profiles[position] as Profile).name
            }

            is MyViewHolder -> {
                // In vip == 1 rows the ad and limited-free tags start visible and the VIP icon
                // hidden. A purchase then hides the block and both tags. An earned reward hides
                // the block and the ad tag but keeps limited-free. Otherwise the block shows. Both
                // branches set all four badges, so a recycled holder keeps no earlier state.
                if ((profiles[position] as Profile).vip == 1) {
                    viewHolder.adTag.visibility = View.VISIBLE
                    viewHolder.limitedFree.visibility = View.VISIBLE
                    viewHolder.vip.visibility = View.INVISIBLE
                    when {
                        isPurchase -> {
                            viewHolder.block.visibility = View.INVISIBLE
                            viewHolder.adTag.visibility = View.INVISIBLE
                            viewHolder.limitedFree.visibility = View.INVISIBLE
                        }
                        isEarnedReward -> {
                            viewHolder.block.visibility = View.INVISIBLE
                            viewHolder.adTag.visibility = View.INVISIBLE
                        }
                        else -> {
                            viewHolder.block.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // Non-VIP rows hide all four badges.
                    viewHolder.block.visibility = View.INVISIBLE
                    viewHolder.vip.visibility = View.INVISIBLE
                    viewHolder.adTag.visibility = View.INVISIBLE
                    viewHolder.limitedFree.visibility = View.INVISIBLE
                }

                // A null countryCode falls back to the United States label for the name and to
                // "US" for the flag.
                viewHolder.country.text = SystemUtils.getCountryName((profiles[position] as Profile).countryCode
                        ?: context.getString(R.string.label_united_states))

                viewHolder.flag.setImageResource(SystemUtils.getCountryImage((profiles[position] as Profile).countryCode
                        ?: "US"))

                val status = (profiles[position] as Profile).status

                // Status is a delay in ms that also picks the color. For example, 40 gives "40 ms"
                // in color_01A34C, 120 gives color_ms_1, and 200 gives color_ms_2. Zero or a
                // negative value hides the text, although it is still set.
                viewHolder.status.text = status.toString() + " ms"
                when (status) {

                    in 1..99 -> {
                        viewHolder.status.visibility = View.VISIBLE
                        viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.color_01A34C))
                    }

                    in 100..150 -> {
                        viewHolder.status.visibility = View.VISIBLE
                        viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.color_ms_1))
                    }


                    in 151..Long.MAX_VALUE -> {
                        viewHolder.status.visibility = View.VISIBLE
                        viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.color_ms_2))
                    }

                    else -> viewHolder.status.visibility = View.INVISIBLE
                }


                // itemIsClick marks the chosen profile with the selected radio and background; the
                // else branch resets rows recycled from a selected one.
                if ((profiles[position] as Profile).itemIsClick) {

                    viewHolder.radio.isSelected = true

                    viewHolder.rootView.setBackgroundResource(R.mipmap.shape_select_yes)

                } else {

                    viewHolder.radio.isSelected = false

                    viewHolder.rootView.setBackgroundResource(R.mipmap.shape_select_no)
                }

                // The click reports the position captured at bind time and the shown country name;
                // the listener must be set before any click, or the !! throws.
                viewHolder.rootView.setOnClickListener { view ->
                    mOnItemClickedListener!!.onItemClick(view, position, viewHolder.country.text.toString())
                }
            }

            is NativeViewHolder -> viewHolder.handleNativeAd((profiles[position] as Profile).nativeAdBean, "Native_Country")
        }

    }

    /**
     * Holds the views of one server row, looked up once when the holder is created.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rootView: ConstraintLayout = itemView.findViewById(R.id.item_root)

        val flag: ImageView = itemView.findViewById(R.id.iv_flag)

        private val free: ImageView = itemView.findViewById(R.id.iv_free)
        val radio: ImageView = itemView.findViewById(R.id.right)

        val vip: ImageView = itemView.findViewById(R.id.iv_vip)

        val limitedFree: ImageView = itemView.findViewById(R.id.iv_limited_free)
        val adTag: ImageView = itemView.findViewById(R.id.iv_ad)
        val block: ImageView = itemView.findViewById(R.id.iv_block)

        val country: TextView = itemView.findViewById(R.id.tv_country)

        val status: TextView = itemView.findViewById(R.id.iv_status)

    }

    /**
     * Holds the single text view of a header row.
     */
    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val text: TextView = itemView.findViewById(R.id.root_text_view)
    }
}
