package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllTravelAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingAdvanceTravelTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.ApprovedAdvanceTravelTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectAdvancetravelTrackerFragment

/**
 * The tabs of TravelAdvanceTrackerActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class TravelAdvanceTrackerPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllTravelAdvanceTrackerFragment, ::PendingAdvanceTravelTrackerFragment, ::ApprovedAdvanceTravelTrackerFragment, ::RejectAdvancetravelTrackerFragment
)
