package com.norvirex.norvirex.jobs

import com.norvirex.norvirex.jobs.model.JobPostData

// The job post screens read a post's state flags as calls, as they do on the market's post data.
fun JobPostData.isActive(): Int? = isActive

fun JobPostData.isDraft(): Int? = isDraft

fun JobPostData.isPublish(): Int? = isPublish

// The sub-type picked in the job type lists (-1 when none), as the screens ask for it.
fun com.norvirex.norvirex.jobs.adapter.JobTypeAdapterKt.getSelectedSubTypeId(): Int = selectedSubTypeId
