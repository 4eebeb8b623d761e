package com.calranix.event

/**
 * Posted after the current project in Preference has changed.
 */
class ProjectChangeEvent
