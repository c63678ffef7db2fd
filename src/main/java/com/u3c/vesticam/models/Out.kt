/*
 * Mutable holder that lets a function hand back an extra value.
 */
package com.u3c.vesticam.models

class Out<T> {

    var value: T? = null

    fun set(value: T) {
        this.value = value
    }

    fun get(): T? {
        return value
    }
}
