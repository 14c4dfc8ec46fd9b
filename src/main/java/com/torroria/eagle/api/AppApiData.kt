/*
 * Wraps a server reply as RxPanda's IApiData: a code, an optional info message, and the payload
 * read from the JSON data key.
 */
package com.torroria.eagle.api

import com.google.gson.annotations.SerializedName
import com.torroria.rxpanda.RxPanda
import com.torroria.rxpanda.entity.IApiData

data class AppApiData<out T>(private val code: String,
                             val info: String?,
                             @SerializedName("data") val response: T?) : IApiData<T?> {

    override fun getMsg(): String {
        // A missing info yields an empty message, never null.
        return info ?: ""
    }

    override fun getCode(): String = code

    override fun getData(): T? = response

    // 与全局配置中的成功 code 比较
    override fun isSuccess() = code == RxPanda.globalConfig().getApiSuccessCode()

}
