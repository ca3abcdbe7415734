// Replacement HR server: leave, out-duty, regularization, travel-advance and loan requests and their approvals.
package hrserver

internal fun HrServer.requestRoutes() {
}
