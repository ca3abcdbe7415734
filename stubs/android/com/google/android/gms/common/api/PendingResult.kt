// Stand-in for Google Play services' PendingResult (not served here): holds a result that is
// already known and hands it to the callback on the main thread.
package com.google.android.gms.common.api

import android.os.Handler
import android.os.Looper

class PendingResult<R : Result>(private val result: R) {
    fun setResultCallback(callback: ResultCallback<in R>) {
        Handler(Looper.getMainLooper()).post { callback.onResult(result) }
    }
}
