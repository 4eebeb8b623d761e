package com.calranix.base

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide events: post hands an event to every observer of its class.
 */
object EventBus {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> observe(eventClass: Class<T>): Observable<T> = bus.ofType(eventClass)
}
