/*
 * Returns each input unchanged, as an RxJava Function.
 */
package com.app.eretail.Webservices

import io.reactivex.functions.Function

internal object IdentityFunction : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return t
    }
}
