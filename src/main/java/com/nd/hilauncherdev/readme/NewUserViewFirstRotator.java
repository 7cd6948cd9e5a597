/*
 * Restarts the first page's tree frame animation by stopping it and then starting it again.
 */
package com.nd.hilauncherdev.readme;

class NewUserViewFirstRotator implements Runnable {

	final NewUserViewFirst view;
	NewUserViewFirstRotator(NewUserViewFirst view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.treeAnimation.stop();
		view.treeAnimation.start();
	}

}
