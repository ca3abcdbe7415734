package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectOutDutyRequestFragment

/**
 * The tabs of OutDutyRequestActivity, in the order its casts expect: All, Pending, Approved,
 * Rejected.
 */
class OutDutyPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllOutDutyRequestFragment, ::PendingOutDutyRequestFragment, ::ApprovedOutDutyRequestFragment, ::RejectOutDutyRequestFragment
)
