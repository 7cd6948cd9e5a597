package com.nd.hilauncherdev.widget.cleaner;

import com.nd.hilauncherdev.kitset.util.MemoryUtil;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;

/** The available memory (MB) before and after the panel's clean, and what the clean released. */
class CleanMemoryModel {

	private final CleanerForThirdLauncher owner;
	private final MemoryUtil memoryUtil;
	private int beginAvailableSize;
	private int endAvailableSize;
	private int releasedSize;

	CleanMemoryModel(CleanerForThirdLauncher owner, MemoryUtil memoryUtil) {
		this.owner = owner;
		this.memoryUtil = memoryUtil;
		beginAvailableSize = endAvailableSize = memoryUtil.getMemoryUsage(owner.context)[1];
	}

	/** Closes the background apps; runs off the main thread. */
	void clean() {
		int begin = memoryUtil.getMemoryUsage(owner.context)[1];
		int released = BatteryUtils.cleanMemory(owner.context)[1];
		beginAvailableSize = begin;
		releasedSize = released;
		endAvailableSize = begin + released;
	}

	int getBeginAvailableSize() {
		return beginAvailableSize;
	}

	int getEndAvailableSize() {
		return endAvailableSize;
	}

	int getReleasedSize() {
		return releasedSize;
	}
}
