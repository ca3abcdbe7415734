/*
 * A click callback that carries an item position and a from string.
 */
package com.aldalia.hrxpert.interface_

interface InterfaceTmsClick {
    fun onClick(pos: Int, from: String)
}
