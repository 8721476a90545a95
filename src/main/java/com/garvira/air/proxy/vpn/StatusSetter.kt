/*
 * Wraps activity.setStatus as a (CharSequence) -> Unit so it can be passed as a function value.
 */
package com.garvira.air.proxy.vpn

class StatusSetter(
    private val activity: MainActivity
): (CharSequence) -> Unit {

    override fun invoke(status: CharSequence) {
        activity.setStatus(status)
    }
}
