package com.prirator.slideshow_lib.util.exeption

/** An error that is only reported to Crashlytics. */
class CrashlyticsException(message: String) : Exception(message)
