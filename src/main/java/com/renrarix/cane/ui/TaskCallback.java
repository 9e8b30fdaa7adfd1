package com.renrarix.cane.ui;

/**
 * Single callback that signals a finished task; it carries no result.
 */
public interface TaskCallback {
	public void onFinished();
}
