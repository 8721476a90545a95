/*
 * Pairs a loaded rewarded ad with an integer cpmInfo value.
 */
package com.github.shadowsocks.bean

import com.google.android.gms.ads.rewarded.RewardedAd

class ADRewardBean {
    lateinit var rewardedAd:RewardedAd
    var cpmInfo:Int = 0
}
