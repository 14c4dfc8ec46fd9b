package com.torroria.rxpanda.entity

/**
 * The envelope every answer comes in.
 */
interface IApiData<out T> {
    fun getCode(): String

    fun getMsg(): String

    fun getData(): T

    fun isSuccess(): Boolean
}
