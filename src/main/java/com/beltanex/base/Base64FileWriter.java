/*
 * Decodes Base64 text and writes the bytes to a file path, but skips the write when a file already
 * exists there; subclasses supply the encoded text through getEncodedContent.
 */
package com.beltanex.base;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

abstract class Base64FileWriter {

	protected abstract String getEncodedContent();

	protected void writeFileIfAbsent(String encoded, String path) throws Exception {
		File target = new File(path);
		// An existing file, even an empty or partial one, is left untouched.
		if (!target.exists()) {
			writeBase64File(encoded, path);
		}
	}

	private void writeBase64File(String encoded, String path) throws Exception {
		byte[] data = Base64.decode(encoded, Base64.DEFAULT);
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.flush();
		out.close();
	}
}
