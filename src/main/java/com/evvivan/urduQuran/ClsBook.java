package com.evvivan.urduQuran;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A book (.jbk): plain UTF-8 text, one chapter per surah in order, chapters parted by an empty
 * line. A chapter's first line is its title, then one line per ayah, "N.text".
 */
public class ClsBook {

	private String[] chapters = {};

	/**
	 * Reads the streams in order as one book and closes them.
	 */
	public void load_bookfromFiles(ArrayList<InputStream> files) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (InputStream in : files) {
			int n;
			while ((n = in.read(buffer)) > 0) {
				text.write(buffer, 0, n);
			}
			in.close();
		}
		chapters = text.toString("UTF-8").replace("\r\n", "\n").split("\n\n");
	}

	public String getChapterData(int chapter) {
		return chapters[chapter];
	}
}
