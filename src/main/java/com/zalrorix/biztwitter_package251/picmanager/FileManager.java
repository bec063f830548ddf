/*
 * Stores and reads bitmaps as files in one fixed folder on external storage, with each path built
 * as the storage root, then the cache folder name, then the caller's relative name. SaveFile
 * checks through isExistDir that storage is mounted and creates the folder, then chooses PNG or
 * JPEG from the name's extension through getFileType. The other methods load, test or delete one
 * file, or empty the folder, and build the same path without checking the mount state first.
 */
package com.zalrorix.biztwitter_package251.picmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @category 功能：文件管理器
 */
public class FileManager {

	/**
	 * Folder under the external storage root that every path in this class is built on.
	 */
	private final String File_CachePath = "BizTwitter_package251PicCache";

	private final String TAG = "FileManager";

	private void sysout(Object o) {
		Log.e(TAG, "FileManager - " + o.toString());
	}



	/**
	 * Returns null when external storage is not mounted, the bitmap is null or the file can't be
	 * opened; otherwise the file under the cache folder named by strFilePath.
	 */
	public File SaveFile(String strFilePath, Bitmap bitmap) {
		// isExistDir both checks that storage is mounted and creates the folder if it is missing,
		// so the stream opened below has a parent directory to write into.
		if (!isExistDir(File_CachePath)) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		File img = new File(Environment.getExternalStorageDirectory()
				+ File.separator + File_CachePath + File.separator
				+ strFilePath);

		if (!img.exists()) {
			try {
				img.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The old file is removed, and the FileOutputStream below creates it again, empty.
			img.delete();
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Only an extension of exactly "png" or "jpg", in any case, writes image data; a name such
		// as "a.b.png" gives null from getFileType, so the file stays empty but is still returned.
		String fileType = getFileType(strFilePath);
		if ("png".equalsIgnoreCase(fileType)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} else if ("jpg".equalsIgnoreCase(fileType)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		}

		try {
			if (null != fOut) { // 刷新和关闭文件流
				fOut.flush();
				fOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return img;
	}

	public Bitmap loadFile(String strFilePath) {
		Bitmap bitmap = null;
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + File_CachePath + File.separator
				+ strFilePath);

		if (f.exists()) {
			// decodeFile returns null when the data can't be decoded, so null here means the file
			// is missing or unreadable as an image.
			bitmap = BitmapFactory.decodeFile(f.toString());
		}

		return bitmap;
	}

	public File loadFileFromSDcard(String strFilePath) {
		// Only builds the path; the returned File may not exist.
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + File_CachePath + File.separator
				+ strFilePath);
		return f;
	}

	public void deleteAllCacheFile() {
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + File_CachePath);
		if (cacheDir.exists()) {
			// Only direct children are deleted; a non-empty subfolder stays, because File.delete
			// removes only empty directories.
			File[] files = cacheDir.listFiles();

			for (int i = 0; i < files.length; i++) {
				File tmp = files[i];
				if (tmp.exists()) {
					tmp.delete();
				}
			}
		}
	}

	public String getFileName(String filepath) {
		// Returns the text after the last "/", so "pics/a.png" gives "a.png"; split drops trailing
		// empty strings, so "pics/" gives "pics".
		String[] file = filepath.split("/");
		return file[file.length - 1];
	}

	public boolean isFileExist(String file) {
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + File_CachePath + File.separator + file);
		return f.exists();
	}

	public String getFileType(String name) {
		// Expects exactly one dot: "a.png" gives "png", while "a" or "a.b.png" gives null.
		String[] filename = name.split("\\.");
		if (filename.length == 2)
			return filename[1];
		else
			return null;
	}

	public boolean isExistDir(String dirname) {
		boolean isexist = true;
		// A false result comes only from unmounted storage; the result of mkdir is not checked.
		if (!isSdcardExist()) {
			isexist = false;
		} else {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + dirname);
			if (dir != null) {
				if (!dir.exists()) {
					dir.mkdir();
				}
			} else {
				isexist = false;
			}
		}
		return isexist;
	}

	@SuppressWarnings("unused")
	public boolean isSdcardExist() {

		String state = Environment.getExternalStorageState();
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Only the state string decides, so storage mounted read-only gives false, because it
		// reports MEDIA_MOUNTED_READ_ONLY.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	 public boolean deleteFile(String fileName){
		 boolean existed = true;
		 File deleteFile = new File(Environment.getExternalStorageDirectory() + File.separator+ File_CachePath + File.separator + fileName);
		 // The result reports whether the file existed before, not whether delete succeeded.
		 if (deleteFile.exists()) {
			 deleteFile.delete();
			 existed = true;
		 }else{
			 existed = false;
		 }
		 return existed;
	 }

}
