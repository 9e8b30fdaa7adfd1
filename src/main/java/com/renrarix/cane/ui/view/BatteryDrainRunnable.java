package com.renrarix.cane.ui.view;

/**
 * Loops until batteryOnline becomes false. Each step lowers progress by 80 about every 20 ms, so
 * going from 10000 to below zero takes 126 steps, roughly 2.5 s.
 */
class BatteryDrainRunnable implements Runnable {
	final BatteryView batteryView;
	
	BatteryDrainRunnable(BatteryView batteryView) {
		this.batteryView = batteryView;
	}
	
	@Override
	public void run() {
		// Step the level down and wrap back to full once it drops below zero
		while (this.batteryView.batteryOnline) {
			// The message is only a trigger. The handler reads progress itself.
			this.batteryView.handler.sendEmptyMessage(291);
			if (this.batteryView.progress < 0) {
				this.batteryView.progress = 10000;
			}
			this.batteryView.progress -= 80;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
