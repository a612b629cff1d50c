package com.miririo.apps.banglakobutorpalon;

/**
 * Where a page places its ad banner; NONE places none.
 */
public enum AdPosition {
	NONE
}
