// Stand-in for the Fabric crash-reporting SDK (not served here): the app only starts it with its
// kits; nothing is collected or sent.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any): Fabric = this
}
