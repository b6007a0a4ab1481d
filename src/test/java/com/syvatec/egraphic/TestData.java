package com.syvatec.egraphic;

import android.os.Environment;

import com.syvatec.map.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Installs the symbol data shipped in src/main/assets/syvatec the way a host does: the folder is
 * copied as it stands to Config.DATA_ROOT_PATH (the device's external storage + "/syvatec").
 * Copying again overwrites the same files, so every test may call it.
 */
public class TestData {
	public static final File SOURCE = new File("src/main/assets/syvatec");

	public static void install() {
		copy(SOURCE, new File(Config.DATA_ROOT_PATH));
		// On a device both are the same folder. Robolectric gives each test a new external
		// storage folder, while DATA_ROOT_PATH keeps the one it was first built from.
		File ext = new File(Environment.getExternalStorageDirectory(), "syvatec");
		if (!ext.getAbsoluteFile().equals(new File(Config.DATA_ROOT_PATH).getAbsoluteFile())) {
			copy(SOURCE, ext);
		}
	}

	private static void copy(File from, File to) {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) {
				copy(new File(from, name), new File(to, name));
			}
			return;
		}
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
