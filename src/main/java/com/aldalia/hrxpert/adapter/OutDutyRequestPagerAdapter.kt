package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.ApprovedOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectOutDutyTrackerFragment

/**
 * The tabs of OutDutyTrackerActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class OutDutyRequestPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllOutDutyTrackerFragment, ::PendingOutDutyTrackerFragment, ::ApprovedOutDutyTrackerFragment, ::RejectOutDutyTrackerFragment
)
