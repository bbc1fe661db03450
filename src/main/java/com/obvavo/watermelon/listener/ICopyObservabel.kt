/*
 * Interface whose only copy method has an empty default body.
 */
package com.obvavo.watermelon.listener

interface ICopyObservabel {

    fun copy() {

    }
}
