/*
 * Callback with two outcomes: success passes an untyped result, failure passes a message string.
 */
package com.app.eretail.Webservices

interface ServiceCallback {
    /**
     * The result is typed Any, so implementers must cast it themselves.
     */
    fun onSuccess(list: Any)
    fun onFail(errorMsg: String)
}
