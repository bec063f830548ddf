package com.sydedex.mapapi;

/**
 * Stand-in for the map SDK's GlobalStore (the SDK cannot be had here): whether a map activity is
 * running, which the SDK's animation ticks (TimedTaskTick) check before they go on.
 */
public class GlobalStore {
	private static boolean running = false;

	static void setRunning(boolean isRunning) {
		running = isRunning;
	}

	public static boolean isRunning() {
		return running;
	}
}
