/*
 * Base for network tasks. It supplies an API object from a lazily made HttpEngine and runs a
 * request Observable on the IO scheduler. Results are delivered on the main thread to a
 * NetworkListener. On completion, the last emitted BaseBean decides between the listener's success
 * and failure callbacks.
 */
package com.garvira.air.proxy.vpn.ad.net

import com.github.shadowsocks.bean.BaseBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

abstract class BaseTask(private val listener: NetworkListener<BaseBean>?) {

    companion object {
        private val TAG: String = BaseTask::class.java.simpleName
    }

    private var httpEngine: HttpEngine? = null

    /**
     * Creates the HttpEngine on first use and reuses it for later apiCenter reads on this task;
     * the check is not synchronized.
     */
    private val getHttpEngine: HttpEngine
        get() {
            if (httpEngine == null) {
                httpEngine = HttpEngine()
            }
            return httpEngine!!
        }

    val apiCenter: ApiCenter
        get() = getHttpEngine.apiCenter;

    fun setApiAndCallBack(observable: Observable<out Any>) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(listener))
    }

    /**
     * Every value the Observable emits must be a BaseBean, or the cast in onNext throws.
     */
    open inner class BaseObserver(private val listener: NetworkListener<BaseBean>?) : DisposableObserver<Any>() {

        private lateinit var lastBean: BaseBean

        override fun onNext(value: Any) = onNext(value as BaseBean)

        override fun onComplete() {

            // Success only when the last bean's status equals "OK"; any other status, including
            // null, goes to onFailed.
            when ("OK") {
                lastBean?.status -> listener?.onSuccess(lastBean)
                else -> listener?.onFailed(lastBean)
            }
        }

        open fun onNext(bean: BaseBean) {

            lastBean = bean
        }

        /**
         * An error ends the stream without onComplete, so the listener gets only onError, with the
         * throwable's message, which may be null.
         */
        override fun onError(e: Throwable) {

            listener?.onError(e.message)
            Timber.tag(TAG).d(e.message.toString())
        }
    }
}
