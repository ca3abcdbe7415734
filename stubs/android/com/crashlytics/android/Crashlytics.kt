// Stand-in for the Crashlytics kit of the crash-reporting service (not served here): passed to
// Fabric.with and nothing more.
package com.crashlytics.android

class Crashlytics
