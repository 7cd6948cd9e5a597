package com.nd.hilauncherdev.widget.cleaner;

/** The panel's clean, queued off the main thread; a clean that throws is tried again, retryCount times in all. */
class CleanMemoryRunnable implements Runnable {

	private final CleanerForThirdLauncher owner;

	CleanMemoryRunnable(CleanerForThirdLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (int i = 0; i < owner.retryCount; i++) {
			try {
				owner.memoryModel.clean();
				break;
			} catch (RuntimeException e) {
				// such as a SecurityException from ActivityManager
				e.printStackTrace();
			}
		}
		owner.cleaning = false;
		owner.handler.sendEmptyMessage(0);
	}
}
