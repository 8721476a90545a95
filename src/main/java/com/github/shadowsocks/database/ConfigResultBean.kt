/*
 * Holds ad configuration as nested mutable beans: a raw data string, app IDs for Admob and
 * IronSource, and lists of AdInfo groups for each ad format. Each format field is a synchronized
 * list of plain ArrayLists, so only calls on the outer list are synchronized; iterating it still
 * requires locking that list.
 */
package com.github.shadowsocks.database

import com.github.shadowsocks.bean.BaseBean

import java.io.Serializable
import java.util.Collections

class ConfigResultBean : BaseBean(), Serializable {

    var data = ""

    class ConfigResultBeanData : BaseBean() {
        /**
         * ADConfig is val and can't be replaced, but its Admob and IronSource fields can.
         */
        val ADConfig = ADConfigBean()
        var ADID = ADIDBean()

        class ADConfigBean {
            var Admob = AdmobBean()
            var IronSource = IronSourceBean()
        }
    }

    class AdmobBean {
        var AppID = ""
    }

    class IronSourceBean {
        var AppID = ""
    }

    class ADIDBean {
        var Interstitial =
            Collections.synchronizedList(ArrayList<ArrayList<AdInfo>>())
        var NativeMediaView =
            Collections.synchronizedList(ArrayList<ArrayList<AdInfo>>())
        var RewardInter =
            Collections.synchronizedList(ArrayList<ArrayList<AdInfo>>())
        var Native =
            Collections.synchronizedList(ArrayList<ArrayList<AdInfo>>())
        var Reward =
            Collections.synchronizedList(ArrayList<ArrayList<AdInfo>>())
        var TestInterstitial =
            Collections.synchronizedList(ArrayList<ArrayList<AdInfo>>())

    }

    /**
     * placement is fixed at construction and defaults to an empty string.
     */
    class AdInfo(val placement: String = "") {
        var id = ""
        var type = 0
        var cpminfo = ""
        var advertiser = ""

    }


}
