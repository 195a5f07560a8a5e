package com.prirator.slideshow_lib.util.exeption

/** Thrown when the photos server answers 429 (too many requests). */
class ApiRateLimitException : Exception()
