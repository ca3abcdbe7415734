// Stand-in for the old support library's FragmentActivity (not served here), which Glide 3 names:
// its instanceof checks and a Context argument need the type. No activity of the app is one, so
// Glide's checks fall through to the framework path and nothing here is called.
package android.support.v4.app

open class FragmentActivity : android.app.Activity()
