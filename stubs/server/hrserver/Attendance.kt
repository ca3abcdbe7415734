// Replacement HR server: dashboard, punches, attendance and self-service reads.
package hrserver

internal fun HrServer.attendanceRoutes() {
}
