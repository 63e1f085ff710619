package com.talnomex.tidebicycle.activity;

class MeasureHeightRunnable implements Runnable {
		final LoginActivity activity;
		MeasureHeightRunnable(LoginActivity activity) {
			this.activity = activity;
		}
		@Override
		public void run() {
			// Stores the button height in loginButtonHeight for KeyboardHeightListener; this must run
			// after layout, or the height is 0.
			activity.loginButtonHeight = activity.loginButton.getHeight();
		}
	}
