package com.garvira.air.proxy.vpn

/**
 * Function object that passes each status text on to the activity.
 */
class StatusSetter(
    private val activity: MainActivity
): (CharSequence) -> Unit {

    override fun invoke(p1: CharSequence) {
        activity.setStatus(p1)
    }
}
