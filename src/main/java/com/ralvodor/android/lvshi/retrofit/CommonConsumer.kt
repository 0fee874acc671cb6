/*
 * Adapts RxJava's ResourceSubscriber so subclasses handle results in one callback, onCustomNext:
 * each emitted CommonModel is rebuilt from its state, data and des, and an ApiException error is
 * turned into a CommonModel with null data.
 */
package com.ralvodor.android.lvshi.retrofit

import com.ralvodor.android.lvshi.javabean.CommonModel

import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonConsumer<T : Any> : ResourceSubscriber<CommonModel<out T?>>() {
    override fun onComplete() {

    }

    override fun onNext(t: CommonModel<out T?>) {
        val state = t.state
        val data = t.data
        val des = t.des

        onCustomNext(CommonModel<T>(state, data, des))
    }

    override fun onError(t: Throwable?) {
        if (t is ApiException) {
            val state = t.state
            val des = t.des
            onCustomNext(CommonModel<T>(state, null, des))
        }
    }

    abstract fun onCustomNext(commonModel: CommonModel<out T>)
}
