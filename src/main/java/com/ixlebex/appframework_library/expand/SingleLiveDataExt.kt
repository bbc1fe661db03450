/*
 * Helpers that wrap a value in a SingleEvent and post it through postValue.
 */
@file:JvmName("SingleLiveDataKt")

package com.ixlebex.appframework_library.expand

import androidx.lifecycle.MutableLiveData

fun <T> T.singleEvent() = SingleEvent(this)

fun <T> MutableLiveData<SingleEvent<T>>.postSingle(singleValue: T) {
    postValue(singleValue.singleEvent())
}
