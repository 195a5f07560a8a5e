package com.google.firebase.ktx

/** Stand-in for Firebase's Kotlin entry point; its extensions live beside each stand-in. */
object Firebase
