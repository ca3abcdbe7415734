// Replacement HR server: the ticket system (TMS, eTMSNewAPI).
package hrserver

class TmsSeed

class Tms(val seed: TmsSeed, val state: State)

internal fun HrServer.tmsRoutes() {
}
