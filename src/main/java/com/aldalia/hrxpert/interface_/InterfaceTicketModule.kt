/*
 * A callback that passes a from string, a ticket's details and pTicketID.
 */
package com.aldalia.hrxpert.interface_

import com.aldalia.hrxpert.Models.GetTicketResposne

interface InterfaceTicketModule {
    fun TicketModule(from: String, ticketResposne: GetTicketResposne.Details, pTicketID: String)
}
