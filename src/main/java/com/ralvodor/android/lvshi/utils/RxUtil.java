/*
 * Supplies a Flowable transformer, applied with compose. It subscribes the upstream on the RxJava
 * io scheduler and delivers items, errors and completion on the Android main thread.
 */
package com.ralvodor.android.lvshi.utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Rx 线程切换
 */
public class RxUtil {

    /**
     * 在 io 线程订阅（请求网络），在主线程接收结果
     */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn moves the upstream work; observeOn switches only what follows it, so
                // operators chained after compose run on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
