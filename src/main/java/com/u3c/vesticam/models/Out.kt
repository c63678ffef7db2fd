package com.u3c.vesticam.models

/**
 * Holder that lets a check return a value alongside its Boolean result. get() gives null until set
 * is called.
 */
class Out<T> {

    var s: T? = null

    fun set(value: T) {
        s = value
    }

    fun get(): T? {
        return s
    }
}
