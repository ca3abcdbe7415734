/*
 * Bridges ServiceRequests callbacks to observers. Success objects and failure strings are both
 * broadcast unchanged, so observers must check the argument's type.
 */
package com.app.eretail.Webservices

import java.util.HashMap

class ServiceModel : BaseModelData(), ServiceCallback {
    override fun onSuccess(o: Any) {
        notifyObservers(o)
    }

    override fun onFail(t: String) {
        notifyObservers(t)
    }

    fun doPostRequest(stringHashMap: Map<String, Any?>, serviceName: String) {
        // Values become strings, with null as "", e.g. {id=5, note=null} becomes {id="5",
        // note=""}.
        ServiceRequests(this, HashMap(stringHashMap.mapValues { it.value?.toString() ?: "" }), serviceName).execute()
    }

    fun doPostJSonRequest(jsonValue: Any, serviceName: String) {
        ServiceRequests(this, serviceName, jsonValue).execute()
    }

    fun doGetRequest(serviceName: String) {
        ServiceRequests(this, serviceName).execute()
    }

}
