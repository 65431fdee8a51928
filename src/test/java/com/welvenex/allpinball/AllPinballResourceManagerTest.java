/*
 * Tests the static file access that native uses. It lists folders and reads resources from the
 * assets, the expansion zip (OBB), the external files dir and the app's files dir, and it reads,
 * writes and deletes private files. The zip lookup is cached in the statics mZip and
 * mZipInitialized, which forgetZip clears around each test and after the zip is written. The
 * helpers turn each call's status and output into one string for the asserts.
 */
package com.welvenex.allpinball;

import static com.welvenex.allpinball.AllPinballResourceManager.*;
import static org.junit.Assert.*;

import com.dalbeza.pinballrockshd.AppRun;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllPinballResourceManagerTest {

	/** The zip, or its absence, stays cached in statics, for this test and the ones after it. */
	@Before
	@After
	public void forgetZip() {
		mZip = null;
		mZipInitialized = false;
	}

	static String list(String folder, boolean deep, int location) {
		ArrayList<String> names = new ArrayList<String>();
		boolean ok = getFolderList(folder, names, deep, location);
		// Sorting makes the result independent of the order the source lists names in.
		Collections.sort(names);
		return ok + " " + names;
	}

	static String read(String name) {
		// The buffer is sized from getResourceSize, so a missing resource, with size 0, reads into
		// an empty buffer.
		byte[] data = new byte[(int) getResourceSize(name)];
		return getResourceData(name, data) + " " + new String(data);
	}

	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	@Test
	public void nativeReadsAssetsTheObbAndExternalFiles() throws Exception {
		AppRun.startGame();
		// no zip: all from the assets
		assertEquals("true [t.dat]", list("Tables/Rock", false, 1));
		assertEquals("1 asset a", read("Data/a.txt"));

		// The zip is written at the path the manager reports, and each entry's content is its own
		// name.
		File obb = new File(AppRun.app().mResourceManager.obbFileName());
		obb.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
		for (String name : new String[] {"Tables/Rock/z.dat", "Tables/Rock/sub/y.dat"}) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.getBytes());
		}
		zip.close();
		// The lookup made earlier without a zip is cached, so it has to be cleared before the new
		// zip can be found.
		forgetZip();
		assertTrue(AppRun.app().mResourceManager.expansionFileIsOk());
		// With the zip present, Tables/Rock lists only the zip's entries and no longer shows the
		// asset t.dat, whose size now reads as 0.
		assertEquals("true [z.dat]", list("Tables/Rock", false, 1));
		// A deep listing returns paths relative to the listed folder, such as sub/y.dat.
		assertEquals("true [sub/y.dat, z.dat]", list("Tables/Rock", true, 1));
		// Data, which has no entries in the zip, still lists a.txt.
		assertEquals("true [a.txt]", list("Data", true, 1));
		assertEquals("1 Tables/Rock/z.dat", read("Tables/Rock/z.dat"));
		assertEquals(0, getResourceSize("Tables/Rock/t.dat"));

		// elsewhere the external files dir comes first
		write(new File(AppRun.app().getExternalFilesDir(null), "Data/a.txt"), "ext");
		assertEquals("1 ext", read("Data/a.txt"));
	}

	@Test
	public void privateFilesMissingOnesAndDeepListing() throws Exception {
		// A missing private file gives -1 from hasPrivateFile and 0 from read and delete.
		assertEquals(-1, hasPrivateFile("sav"));
		assertEquals(0, readPrivateFile("sav", new byte[1]));
		assertEquals(0, deletePrivateFile("sav"));
		assertEquals(0, getResourceSize("none"));
		assertEquals(0, getResourceData("none", new byte[1]));
		// Listing a missing folder fails with no names.
		assertEquals("false []", list("none", true, 2));

		// A successful write returns 1.
		assertEquals(1, writePrivateFile("sav", "score".getBytes()));
		byte[] data = new byte[5];
		assertEquals(1, readPrivateFile("sav", data));
		assertEquals("score", new String(data));
		writePrivateFile("sav", "".getBytes());
		// An empty private file gives 0, which is distinct from the -1 for a missing one.
		assertEquals(0, hasPrivateFile("sav"));
		assertEquals(1, deletePrivateFile("sav"));
		assertEquals(-1, hasPrivateFile("sav"));

		// a deep listing descends into sub-folders, names relative to their own folder
		write(new File(AppRun.app().getFilesDir(), "Tables/Rock/hi.dat"), "hi");
		// With location 2, files written under getFilesDir are listed, and a shallow listing shows
		// only the top folder.
		assertEquals("true [Tables]", list("", false, 2));
		assertEquals("true [Rock, Tables, hi.dat]", list("", true, 2));
		assertEquals("true [Rock, hi.dat]", list("Tables", true, 2));
	}
}
