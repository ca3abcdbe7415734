package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.RegularizationRequest.AllRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.ApprovedRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.PendingRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.RejectedRegularizationRequestFragment

/**
 * The tabs of RegularizationRequestActivity, in the order its casts expect: All, Pending,
 * Approved, Rejected.
 */
class MispunchPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllRegularizationRequestFragment, ::PendingRegularizationRequestFragment, ::ApprovedRegularizationRequestFragment, ::RejectedRegularizationRequestFragment
)
