/*
 * Filename filter that accepts only names ending in ".bin". The match is case-sensitive, and null
 * names are rejected.
 */
package com.lannorix.car.activity;

import java.io.File;
import java.io.FilenameFilter;

final class BinFileFilter implements FilenameFilter {
	final RomUpgradeActivity activity;

	BinFileFilter(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final boolean accept(File file, String filename) {
		// The directory argument is not consulted, so the result depends only on the name.
		return filename != null && filename.endsWith(".bin");
	}
}
