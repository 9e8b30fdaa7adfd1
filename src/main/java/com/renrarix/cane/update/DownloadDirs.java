/*
 * Places the folder under getFilesDir and calls mkdirs every time, so an existing folder is
 * reused.
 */
package com.renrarix.cane.update;

import android.content.Context;

import java.io.File;

/**
 * Where DownloadService saves the downloaded package: a folder in the app's own storage, made when
 * missing.
 */
class DownloadDirs {

	static File getDir(Context context) {
		File dir = new File(context.getFilesDir(), "download");
		dir.mkdirs();
		return dir;
	}
}
