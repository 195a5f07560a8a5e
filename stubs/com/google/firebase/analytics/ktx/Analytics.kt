package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** Stand-in for Firebase.analytics: the Analytics stand-in. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance()
