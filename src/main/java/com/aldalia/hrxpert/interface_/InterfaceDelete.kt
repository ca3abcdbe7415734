/*
 * A callback that asks its implementer to delete the item with the given id.
 */
package com.aldalia.hrxpert.interface_

interface InterfaceDelete {
    fun deleteById(id: String)
}
