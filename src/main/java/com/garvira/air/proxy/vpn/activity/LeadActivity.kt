/*
 * Runs a four-page onboarding pager. onCreate inflates the binding, initView fills in the first
 * page's text and wires up the buttons, and addFragment attaches the adapter and a page listener.
 * Each page selection rewrites the two texts and the button label, shows ppGroup only on the last
 * page, and recolors the four dots. Leaving through skip or the last page's button clears the
 * new-user flag and replaces this screen with MainActivity.
 */
package com.garvira.air.proxy.vpn.activity

import android.content.Intent
import android.os.Bundle
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.garvira.air.proxy.vpn.MainActivity
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.databinding.ActivityLeadBinding
import com.garvira.air.proxy.vpn.fragment.Lead1Fragment
import com.garvira.air.proxy.vpn.fragment.Lead2Fragment
import com.garvira.air.proxy.vpn.fragment.Lead3Fragment
import com.garvira.air.proxy.vpn.fragment.Lead4Fragment
import com.garvira.air.proxy.vpn.utils.EventUtil
import com.garvira.air.proxy.vpn.utils.MMKVManager

class LeadActivity : BaseActivity() {

    /**
     * Every lazy view field below reads this binding, so none of them may be touched before
     * onCreate assigns it.
     */
    private lateinit var binding : ActivityLeadBinding

    private val mVp by lazy { binding.vpLead }

    private val mImg1 by lazy { binding.ivDot1 }
    private val mImg2 by lazy { binding.ivDot2 }
    private val mImg3 by lazy { binding.ivDot3 }
    private val mImg4 by lazy { binding.ivDot4 }

    private val text1 by lazy { binding.tvText1 }
    private val text2 by lazy { binding.tvText2 }

    private val tvNext by lazy { binding.tvNext }

    private val ppGroup by lazy { binding.ppGroup }

    /**
     * Filled once by addFragment. Its size is the page count the adapter reports, and its order
     * decides which page index shows which fragment.
     */
    private val fragmentList = mutableListOf<Fragment>()

    private val fragment1 by lazy { Lead1Fragment() }
    private val fragment2 by lazy { Lead2Fragment() }
    private val fragment3 by lazy { Lead3Fragment() }
    private val fragment4 by lazy { Lead4Fragment() }

    private lateinit var imgs : Array<ImageView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLeadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        addFragment()

        // updateDots reads this lateinit array, so a page-selected callback arriving before this
        // assignment would throw.
        imgs = arrayOf(mImg1, mImg2, mImg3, mImg4)
    }


    /**
     * Sets the page 0 text directly, because the page listener fires only when the selection
     * changes, not for the page shown at start.
     */
    private fun initView() {

        tvNext.text = getString(R.string.label_next)
        text1 .text = getString(R.string.text_free_unlimited_traffic)
        text2 .text = getString(R.string.text_servers_all_over_the_world)

        binding.tvLeadSkip.setOnClickListener {
            nextStep()
        }
        tvNext.setOnClickListener {
            // Index 3 is the last of the four pages. There the button exits, and on any other page
            // it moves forward one page, so page 1 goes to 2. Adding pages means changing this
            // constant.
            if (mVp.currentItem == 3){
                nextStep()
                // 上报：新人引导界面的按钮点击事件
                EventUtil.onGuideButtonClick()
            }else{
                mVp.currentItem = mVp.currentItem + 1
            }
        }
        binding.tvPp2.setOnClickListener {
            val url = getString(R.string.ppo)
            launchUrl(url)
        }
    }

    /**
     * Both the skip link and the final button end here, so the flag is cleared whichever way the
     * user leaves.
     */
    private fun nextStep() {
        MMKVManager.newUserLogin = false
        navigate2Main()
    }

    private fun navigate2Main(){
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen from the back stack, so pressing back in MainActivity does
        // not return to onboarding.
        finish()
    }

    private fun addFragment() {
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)
        fragmentList.add(fragment3)
        fragmentList.add(fragment4)
        // 给ViewPager设置Adapter
        mVp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }
            // Returns the same instance for a given position every time. The position stays within
            // 0..3 because getCount bounds it.
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        mVp.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Hidden first so that leaving the last page, for example swiping from 3 to 2,
                // hides it again. Only case 3 shows it again.
                ppGroup.visibility = INVISIBLE
                when(position){

                    0 -> {
                        tvNext.text = getString(R.string.label_next)

                        text1.text = getString(R.string.text_free_unlimited_traffic)
                        text2.text = getString(R.string.text_servers_all_over_the_world)

                    }
                    1 -> {
                        tvNext.text = getString(R.string.label_next)

                        text1.text = getString(R.string.text_fast_lower_latency)
                        text2.text = getString(R.string.text_global_high_speed_server_with_lower_latency)

                    }
                    2 -> {
                        tvNext.text = getString(R.string.label_next)

                        text1.text = getString(R.string.text_access_blocked_content)
                        text2.text = getString(R.string.text_access_censored_apps_website_anywhere)
                    }
                    3 -> {

                        tvNext.text = getString(R.string.label_get_started)

                        text1.text = getString(R.string.text_truly_anonymous_online)
                        text2.text = getString(R.string.text_hide_your_ip_protect_your_privacy)

                        ppGroup.visibility = VISIBLE

                    }
                }

                updateDots(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        })
    }
    /**
     * Marks only the selected index blue and every other dot gray, so position 2 turns the third
     * dot blue. This needs one dot in imgs for each page.
     */
    private fun updateDots(position: Int) {
        for (index in 0 until imgs.size){
            if (index == position){
                imgs[index].setImageResource(R.drawable.dot_circle_blue)
            }else{
                imgs[index].setImageResource(R.drawable.dot_circle_gray)
            }
        }
    }
}
