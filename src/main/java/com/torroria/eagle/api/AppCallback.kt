/*
 * Narrows ApiObserver's nullable error callback to onFail, which receives a non-null ApiException;
 * a null error reaches no handler.
 */
package com.torroria.eagle.api

import com.torroria.rxpanda.exception.ApiException
import com.torroria.rxpanda.observer.ApiObserver

abstract class AppCallback<T> : ApiObserver<T>() {
    override fun onError(e: ApiException?) {
        if (e != null) {
            onFail(e)
        }
    }

    abstract fun onFail(e: ApiException)
}
