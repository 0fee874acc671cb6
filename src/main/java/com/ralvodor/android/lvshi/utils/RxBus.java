/*
 * A process-wide event bus: post pushes any object into one serialized PublishProcessor, and
 * subscribers filter the stream by class. Only subscribers present when post runs receive an
 * event, because nothing is replayed.
 */
package com.ralvodor.android.lvshi.utils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private final FlowableProcessor<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads at once without breaking the
        // processor's onNext rules.
        bus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    private static class RxBusHolder {
        private static final RxBus sInstance = new RxBus();
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Flowable<T> toFlowable(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Disposable toDefaultFlowable(Class<T> type, Consumer<T> next) {
        return bus.ofType(type).compose(RxUtil.rxSchedulerHelper()).subscribe(next);
    }
}
