package com.app.eretail.Webservices

import java.util.Observable

/**
 * The model side of the screens' observer pattern: every notification reaches the observers.
 */
open class BaseModelData : Observable() {
    override fun notifyObservers(arg: Any?) {
        setChanged()
        super.notifyObservers(arg)
    }
}
