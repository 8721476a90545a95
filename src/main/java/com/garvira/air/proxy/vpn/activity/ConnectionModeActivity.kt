/*
 * Shows a fixed list of connection modes, marks the one named by the incoming "text" extra, and
 * returns the chosen label to the caller. onCreate inflates the binding before initView, because
 * listView and the back button read it. loadList builds the adapter, attaches the click listener,
 * flags the earlier choice and scrolls to it. A click on a non-empty label goes to returnMain,
 * which finishes with RESULT_OK.
 */
package com.garvira.air.proxy.vpn.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.shadowsocks.bean.ModeBean
import com.garvira.air.proxy.vpn.adapter.ModeListAdapter
import com.garvira.air.proxy.vpn.databinding.ActivityConnectionModeBinding
import com.garvira.air.proxy.vpn.infc.OnItemClickedListener

class ConnectionModeActivity : BaseActivity() {
    private lateinit var binding: ActivityConnectionModeBinding
    private var isPurchase = false //是否是订阅模式 vip
    /**
     * Stays 0 when no entry matches the incoming extra, so the list then opens at the top.
     */
    private var lastClickItemIndex = 0 //记录上一次点击的item索引
    private var dataList: MutableList<ModeBean> = arrayListOf()
    /**
     * Lazy so binding is first read on use, which must come after onCreate assigns it.
     */
    private val listView: RecyclerView by lazy { binding.rlList }
    private lateinit var mAdapter: ModeListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectionModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set before initView because loadList passes it to the adapter and branches on it.
        isPurchase = true
        initView()
    }

    /*初始化控件*/
    private fun initView() {
        binding.ibBack.setOnClickListener {
            finish()
        }
        listView.visibility = View.VISIBLE
        loadList()
    }

    /*加载列表数据*/
    private fun loadList() {
        listView.layoutManager = LinearLayoutManager(this)
        mAdapter = ModeListAdapter(this, isPurchase)
        listView.adapter = mAdapter
        mAdapter.setOnItemClickedListener(object : OnItemClickedListener {
            override fun onItemClick(view: View, position: Int, text: String) {
                // A click with an empty label is ignored and leaves the screen open.
                if (text.isNotEmpty()) {
                    returnMain(position, text)
                }
            }
        })
        val data = arrayOf(
            ModeBean("🇺🇳  Direct Internet"),
            ModeBean("🇮🇳  IN - Airtel"),
            ModeBean("🇵🇰  PAK - PTCL"),
            ModeBean("🇧🇩  BGD - ICC [New]"),
            ModeBean("🇦🇪  UAE - Wifi & Data"),
            ModeBean("🇧🇷  BRAZIL - VIVO 3"),
            ModeBean("🇸🇦  KSA - Mobily 1"),
            ModeBean("🇳🇬  NIGERIA - STC"),
            ModeBean("🇿🇦  ZA - TELKOM"),
            ModeBean("🇻🇳  VN - CMC [New]"),
            ModeBean("🇵🇭  PH - TNT Free 2"),
            ModeBean("🇱🇰  SRI LANKA - Mobitel"),
            ModeBean("🇪🇬  EG - ORANGE ROUTER"),
            ModeBean("👥  Facebook SUITE"),
            ModeBean("🖥  Instagram SUITE"),
            ModeBean("📺  Youtube SUITE"),
            ModeBean("🎞  Telegram SUITE"),
            ModeBean("👯‍♀ \uFE0F Whatsapp SUITE"),

            )
        dataList = data.toMutableList()

        // Labels must match exactly, emoji and spacing included, and a null extra matches nothing.
        for (mode in dataList) {
            if (intent.getStringExtra("text") == mode.text) {
                mode.itemIsClick = true
                lastClickItemIndex = dataList.indexOf(mode)
            }
        }
        //初始化列表数据
        if (isPurchase) {
            mAdapter.onInitData(dataList)
        } else {
            for (index in data.indices) {
            }
        }
        // For example, an incoming "text" equal to the third label gives index 2, so the list
        // scrolls there.
        listView.scrollToPosition(lastClickItemIndex)
    }

    //列表点击回调,并返回item
    private fun returnMain(position: Int, text: String) {
        val bundle = Bundle()
        bundle.putString("text", text)
        // The caller reads the "item" extra as a Bundle, then its "text" key.
        setResult(RESULT_OK, Intent().putExtra("item", bundle))
        finish()
    }

}
