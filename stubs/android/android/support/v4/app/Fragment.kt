// Stand-in for the old support library's Fragment (not served here), which Glide 3 names: its
// SupportRequestManagerFragment extends it, so the type must exist for Glide to load. The app never
// hands Glide such a fragment, so Glide takes its framework path and nothing here is called.
package android.support.v4.app

open class Fragment
