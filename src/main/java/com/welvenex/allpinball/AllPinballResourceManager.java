/*
 * Finds, sizes and reads game resources from three places: the expansion zip on external storage
 * for paths under "Tables/", the app's external files directory, and the bundled APK assets. It
 * also reads, writes and deletes the app's private files. The constructor must run before any
 * static method, because those methods reach mApp, mAssetManager and getExpansionFile through
 * static fields it fills. The expansion zip is opened lazily and cached in static fields that all
 * callers share. Results come back as sizes, or as 1 for success and 0 for failure, and two nested
 * classes connect the expansion-file downloader.
 */
package com.welvenex.allpinball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AllPinballResourceManager {
	/**
	 * Location codes for getFolderList; any value other than kLocationResources or
	 * kLocationPrivateFiles, kLocationRoot included, treats folderName as a plain file system
	 * path.
	 */
	static int kLocationRoot = 0;
	static int kLocationResources = 1;
	static int kLocationPrivateFiles = 2;
	
	/**
	 * Set by the constructor; static methods call getExpansionFile through it, so calling them
	 * before an instance exists throws NullPointerException.
	 */
	private static AllPinballResourceManager mMe;
	
	private static AllPinballApplication mApp;
	private static AssetManager mAssetManager;

	/**
	 * mZipInitialized records that an open was attempted, not that it succeeded; once
	 * getExpansionFile sets it, mZip may stay null for good.
	 */
	static ZipFile mZip;
	static boolean mZipInitialized = false;
	
	public AllPinballResourceManager() {
		mMe = this;
		mApp = AllPinballApplication.sApp;
		mAssetManager = mApp.getAssets();
	}
	
	public static boolean externalStorageIsReadable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}

	public static boolean externalStorageIsWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/**
	 * For package p and version code 12 this yields <external
	 * storage>/Android/obb/p/main.12.p.obb.
	 */
	public String obbFileName() {
		String obbFileName =
			Environment.getExternalStorageDirectory().toString()
			+ File.separator + "Android" + File.separator + "obb"
			+ File.separator + mApp.getPackageName();
		obbFileName +=
			File.separator + "main." + mApp.mVersionCode
			+ "." + mApp.getPackageName() + ".obb";
		return obbFileName;
	}

	/**
	 * Unlike getExpansionFile, this retries the open whenever mZip is still null, and it caches
	 * only a successful open, so a missing file can be found on a later call.
	 */
	public boolean expansionFileIsOk() {
		boolean ret = true;
		if (mZipInitialized && mZip != null) {
			return ret;
		}
		String obbFileName = obbFileName();
		ZipFile z = null;
		ret = false;
		try {
			z = new ZipFile(obbFileName);
			if (z != null) {
				ret = true;
			} else {
				ret = false;
			}
		}
		catch (IOException e) { /* no file */ }
		if (ret) {
			mZip = z;
			mZipInitialized = true;
		}
		return ret;
	}
	
	/**
	 * The flag is set before the open, so a failed open is not retried here and every later call
	 * returns the same null.
	 */
	public ZipFile getExpansionFile() {
		if (mZipInitialized) {
			return mZip;
		}
		String obbFileName = obbFileName();
		AllPinballApplication.logD("Using obbFileName '" + obbFileName + "'");
		mZipInitialized = true;
		try {
			mZip = new ZipFile(obbFileName);
		} catch (IOException e) {
			e.printStackTrace();
			AllPinballApplication.logE("getExpansionFile() failed");
		}
		return mZip;
	}

	/**
	 * Appends entry names to resultFileList, relative to the folder being listed; it returns false
	 * for a missing directory or a caught exception, and any names already appended stay in the
	 * list.
	 */
	public static boolean getFolderList(
		String folderName,
		ArrayList<String> resultFileList,
		boolean inDeep,
		int locationType
	) {
		try {
			if (locationType == kLocationResources) {

		        // resources: table files come from the expansion file, the rest from assets
		        AllPinballApplication.logD(
		        	"getFolderList(\"" + folderName + "\")"
		        );
		        
				ZipFile zipFile = mMe.getExpansionFile();
				// Only "Tables/..." folders come from the zip; for "Tables/A", entry
				// "Tables/A/x/y.png" yields "x/y.png", which is kept only when inDeep is set, and
				// the directory entry "Tables/A/" yields an empty name and is skipped.
				if (zipFile != null && folderName.startsWith("Tables/")) {
					Enumeration<? extends ZipEntry> entries = zipFile.entries();
			        String beg = folderName + "/";
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						String fpath = entry.getName();
						if (!fpath.startsWith(beg)) {
							continue;
						}
						String fname = fpath.substring(beg.length());
						if (fname.length() > 0) {
							if (!fname.contains("/") || inDeep) {
								resultFileList.add(fname);
							}
						}
				    }
				} else {
					{

						// first checks the resource manager
		    
						String[] assetsList = mAssetManager.list(folderName);
		    
						for (String curAsset: assetsList)
						{
							String path = curAsset;
							resultFileList.add(path); // add everything anyways
							if (inDeep) {
								// to get the recursion to work, have to figure out if there any children...
								path = folderName + "/" + curAsset;
								boolean isFolder = true;
								// AssetManager.open succeeds only for files, so an IOException
								// here is taken to mean the path is a folder.
								try {
									// ugly way to test whether folder, but what can you do...
									final InputStream fileStream = mAssetManager.open(path);
									fileStream.close();									
									isFolder = false;

								} catch(IOException e) {
									isFolder = true;
								}
								
								if (isFolder) {

									boolean iteratingSucceeded = getFolderList(path, resultFileList, true, kLocationResources);
									// A failed sub-listing stops the loop over this folder's
									// remaining assets, and that failure is not passed up to the
									// caller.
									if (!iteratingSucceeded)
									break;

								}
							}
						}

					}
				}

			} else  {

				String path = folderName;

				// Private locations are rooted at getFilesDir, so an empty folderName lists that
				// directory itself; root locations use folderName unchanged.
				if (kLocationPrivateFiles == locationType) {
					File privateDir = mApp.getFilesDir();
					path = privateDir.getAbsolutePath();
					if (folderName.length() != 0) {
						path += "/";
						path += folderName;						
					}
				}

				String[] filesAndDirs = (new File(path)).list();

				// Directory not found
				if (filesAndDirs == null) return false; 

				for (String curPath: filesAndDirs) {

					resultFileList.add(curPath); // add everything anyways

					if (inDeep && (new File(path, curPath)).isDirectory()) {

						// The recursive call gets folderName rather than path, so that the private
						// case can add its own root again.
						boolean iteratingSucceeded = getFolderList(folderName + "/" + curPath, resultFileList, inDeep, locationType);
						if (!iteratingSucceeded)
							return false;
					}
				}
			}
		}
		catch (SecurityException exc)
		{
			exc.printStackTrace();
			return false;
		}
		catch (NullPointerException exc)
		{
			exc.printStackTrace();
			return false;
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 both for a missing resource and for any caught exception. A "Tables/" path with
	 * the zip open never falls back to the other sources, and ZipEntry.getSize gives -1 when the
	 * archive does not record the size.
	 */
	public static long getResourceSize(String resourceName) {

		long size = 0;
		try {
			
			ZipFile zipFile = mMe.getExpansionFile();
			if (zipFile != null && resourceName.startsWith("Tables/")) {
				ZipEntry entry = zipFile.getEntry(resourceName);
				if (entry != null) {
					size = entry.getSize();
				}
			} else {
				File resFile = new File(mApp.getExternalFilesDir(null), resourceName);
				       
			    // A file in the external files directory takes precedence over an asset with the
			    // same name.
			    if (resFile.exists())
		        {
		        	size = resFile.length();
		        }
		        else
		        {
		        	InputStream fileReader = mAssetManager.open(resourceName, AssetManager.ACCESS_BUFFER);

		        	size = fileReader.available();
		        	fileReader.close();
		        }
			}
		} catch (IOException | RuntimeException e) { } // no size is ok

		return size;
	}

	/**
	 * Returns 1 on success and 0 on an I/O error or a missing resource. data must already be sized
	 * to hold the resource, e.g. from getResourceSize. Lookup order is the same as in
	 * getResourceSize.
	 */
	public static long getResourceData(String resourceName, byte[] data) {
		long result = 1;
		try {
			
			ZipFile zipFile = mMe.getExpansionFile();
			if (zipFile != null && resourceName.startsWith("Tables/")) {
				ZipEntry entry = zipFile.getEntry(resourceName);
				if (entry != null) {
			        InputStream is = zipFile.getInputStream(entry);
					if (is != null) {
						// idx is the write offset into data; a 70000-byte entry arrives in reads
						// of at most 32768 bytes each, such as 32768, 32768 and 4464.
						final int blockSize = 32 * 1024;
				        byte[] buffer = new byte[blockSize];
				        int idx = 0;
				        for(;;) {
				            int len = is.read(buffer);
				            if(len == -1) {
				                break;
				            }
				            System.arraycopy(buffer, 0, data, idx, len);
				            idx += len;
				        }
				        is.close();
					} else {
						result = 0;
					}
				} else {
					result = 0;
				}
			} else {
				// Outside the zip, each source is read with a single read call into data.
				File resFile = new File(mApp.getExternalFilesDir(null), resourceName);
				       
			    if (resFile.exists())
		        {
			    	FileInputStream is = new FileInputStream(resFile);
			    	is.read(data);
			    	is.close();
		        }
		        else
		        {
		    		InputStream is = mAssetManager.open(resourceName);
			        is.read(data);
			        is.close();
		        }
			}
		} catch (IOException e) {
			result = 0;
		}
		return result;
	}

	/**
	 * Returns the byte count reported by available(), or -1 when the file cannot be opened, so an
	 * empty file (0) can be told apart from a missing one.
	 */
	public static long hasPrivateFile(String fileName) {
		long result = -1;
		FileInputStream fis;
		try {
			fis = mApp.openFileInput(fileName);
			result = fis.available();
			fis.close();
		} catch (IOException e) { /* file not found is ok */ }
		return result;
	}

	public static long readPrivateFile(String fileName, byte[] data) {
		long result = 1;
		try {
			FileInputStream fis = mApp.openFileInput(fileName);
			fis.read(data);
			fis.close();
		} catch (IOException e) {
			result = 0;
		}
		return result;
	}

	/**
	 * MODE_PRIVATE replaces any existing content of the file rather than appending to it.
	 */
	public static long writePrivateFile(String fileName, byte[] data) {
		long result = 1;
		FileOutputStream fos;
		try {
			fos = mApp.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			result = 0;
		}
		return result;
	}

	public static long deletePrivateFile(String fileName) {
	    long result = 1;
	    // Returns 0 when the file was absent or could not be removed.
	    if (!mApp.deleteFile(fileName)) {
	        result = 0;
	    }
	    return result;
	}
	
	/**
	 * The downloader names this receiver through getAlarmReceiverClassName; on each alarm it
	 * restarts the download service if the expansion file still needs it.
	 */
	public static class OBBAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				DownloaderClientMarshaller.startDownloadServiceIfRequired(
					context, intent, OBBDownloaderService.class
				);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The public key and salt come from the application object at call time.
	 */
	public static class OBBDownloaderService extends DownloaderService {
		byte[] SALT = null;
		@Override
		public String getPublicKey() {
			return AllPinballApplication.sApp.mMarketKey;
		}
		@Override
		public byte[] getSALT() {
			return AllPinballApplication.sApp.mSalt;
		}
		@Override
		public String getAlarmReceiverClassName() {
			return OBBAlarmReceiver.class.getName();
		}
	}
}
