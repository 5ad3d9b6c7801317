/*
 * Wraps java.io.File operations that create, copy, move and delete files and directories, either
 * by absolute path or relative to two roots: the external storage directory, set by every
 * constructor, and the app's private files directory, set only by the private Context constructor.
 * Most helpers report failure as a false return and swallow I/O errors, while the stream factories
 * rethrow checked exceptions unchanged through sneakyThrow. Copies go through copyFile in 1 KB
 * chunks, and a move is a copy followed by deleting the source, so it needs room for both.
 * Directory copy and move recurse into subdirectories.
 */
package com.dorrevik.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileManager {
	/**
	 * Set only by the private constructor; the openInternal* methods dereference it, so they need
	 * an instance built with a Context.
	 */
	private Context context;
	private String internalRoot;
	private String externalRoot;

	public FileManager() {
		// Concatenating the File appends its path string and a slash, so relative names can be
		// added directly.
		externalRoot = Environment.getExternalStorageDirectory() + "/";
	}

	private FileManager(Context context) {
		this();
		this.context = context;
		// java.io.File normalises the doubled trailing separator, so appended names still resolve
		// inside the files directory.
		internalRoot = this.context.getFilesDir().getPath() + "//";
	}

	private String getExternalRoot() {
		return externalRoot;
	}

	private void setExternalRoot(String externalRoot) {
		this.externalRoot = externalRoot;
	}

	private String getInternalRoot() {
		return internalRoot;
	}

	private static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount reports a different state and returns
		// false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	private static boolean existsPath(String path) {
		if (path == null) {
			return false;
		}

		// Surrounding whitespace is dropped and a whitespace-only path is rejected; the other
		// String-path helpers below follow the same pattern.
		path = path.trim();

		if (path.equals("")) {
			return false;
		}

		return fileExists(new File(path));
	}

	private static boolean fileExists(File file) {
		if (file != null && file.exists()) {
			return true;
		}

		return false;
	}

	private static boolean hasEnoughSpace(String path, long size) {
		// Strictly greater, so asking for exactly the free byte count fails, e.g. 4096 free and
		// size 4096 gives false; an unreadable path reports 0 and also fails.
		return getAvailableSpace(path) > size;
	}

	private static long getAvailableSpace(String path) {
		long myAvailableSpace = 0;
		try {
			StatFs mStatFs = new StatFs(path);
			long mAvailableBlocks = mStatFs.getAvailableBlocks();
			// int times long is evaluated in long, e.g. 4096-byte blocks × 1,000 free blocks give
			// 4,096,000 without overflow.
			myAvailableSpace = mStatFs.getBlockSize() * mAvailableBlocks;
		} catch (RuntimeException e) {
		}
		return myAvailableSpace;
	}

	private static long getAvailableSpace(File path) {
		// Unlike the String overload, a bad path throws here instead of yielding 0.
		StatFs mStatFs = new StatFs(path.getPath());
		long blockSize = mStatFs.getBlockSize();
		long mAvailableBlocks = mStatFs.getAvailableBlocks();
		return blockSize * mAvailableBlocks;
	}

	private static boolean isDirectory(File file) {
		if (file != null && file.isDirectory()) {
			return true;
		}

		return false;
	}

	private static boolean isDirectoryPath(String path) {
		if (path == null) {
			return false;
		}

		path = path.trim();

		if (path.equals("")) {
			return false;
		}

		return isDirectory(new File(path));
	}

	private static boolean isFile(File file) {
		if (file != null && file.isFile()) {
			return true;
		}

		return false;
	}

	private static boolean isFilePath(String path) {
		if (path == null) {
			return false;
		}

		path = path.trim();

		if (path.equals("")) {
			return false;
		}

		return isFile(new File(path));
	}

	public static boolean ensureDirectory(File file) {
		if (file == null) {
			return false;
		}

		// A plain file at the path is not a directory, so mkdirs is tried and returns false;
		// mkdirs also creates missing parents.
		if (fileExists(file) && isDirectory(file)) {
			return true;
		}

		return file.mkdirs();
	}

	private static boolean ensureDirectoryPath(String path) {
		if (path == null) {
			return false;
		}

		path = path.trim();

		if (path.equals("")) {
			return false;
		}

		return ensureDirectory(new File(path));
	}

	private static boolean createFile(File file) {
		if (file == null) {
			return false;
		}
		// An existing file counts as success; an existing directory falls through, and
		// createNewFile then returns false.
		if (fileExists(file) && isFile(file)) {
			return true;
		}

		// getParentFile is null for a bare name, and ensureDirectory rejects null, so a path
		// without a parent is never created.
		if (ensureDirectory(file.getParentFile())) {
			try {
				return file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private static boolean createFilePath(String path) {
		if (path == null) {
			return false;
		}
		path = path.trim();

		if (path.equals("")) {
			return false;
		}

		return createFile(new File(path));
	}

	private static boolean resetFile(File file) {

		// Only a regular file is deleted; a directory at the path is kept, and createFile then
		// fails on it.
		if (fileExists(file) && isFile(file)) {
			if (!file.delete()) {

				return false;
			}
		}

		return createFile(file);
	}

	private static boolean resetFilePath(String path) {
		if (path == null) {
			return false;
		}
		path = path.trim();

		if (path.equals("")) {
			return false;
		}

		File file = new File(path);
		if (fileExists(file) && isFile(file)) {
			if (!file.delete()) {

				return false;
			}
		}

		return createFile(file);
	}

	private boolean moveDirectory(File source, File target) {
		boolean ret = false;
		if (source == null) {
			return false;
		}

		if (!fileExists(source)) {
			return ret;
		}

		if (!isDirectory(source)) {
			return ret;
		}

		// An absent target is created; an existing non-directory target aborts before anything is
		// moved.
		if (!fileExists(target)) {
			if (!ensureDirectory(target)) {
				return ret;
			}

		} else {
			if (!isDirectory(target)) {
				return ret;
			}

		}

		File[] childFile = source.listFiles();
		File targetSubFile = null;
		if (childFile != null) {
			for (int i = 0; i < childFile.length; i++) {
				if (childFile[i].isFile()) {
					targetSubFile = new File(target.getPath() + "//"
							+ childFile[i].getName());
					moveFile(childFile[i], targetSubFile);
					deleteFile(childFile[i]);
				} else if (childFile[i].isDirectory()) {
					targetSubFile = new File(target.getPath() + "//"
							+ childFile[i].getName());
					moveDirectory(childFile[i], targetSubFile);
					deleteDirectory(childFile[i]);
				}
			}
			// ret becomes true once the listing succeeds, whatever each child's outcome; the
			// top-level source directory itself stays in place.
			ret = true;
		}
		return ret;
	}

	private static boolean moveFile(File source, File target) {
		if (source == null) {
			return false;
		}

		// If the delete fails after a good copy, both files remain and false is returned.
		if (copyFile(source, target)) {
			if (!deleteFile(source)) {
				return false;
			}
		} else {

			return false;
		}

		return true;
	}

	private static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}

		if (!fileExists(file)) {
			// A missing file counts as already deleted, while a directory is refused with false.
			return true;
		}

		if (!file.isDirectory()) {
			return file.delete();
		}
		return false;
	}

	private boolean deleteDirectory(File file) {
		if (file == null) {
			return false;
		}

		if (!fileExists(file)) {
			return true;
		}

		if (isDirectory(file)) {
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				// Children are removed depth first, and the first failure stops the walk, leaving
				// earlier deletions done.
				for (int i = 0; i < childFiles.length; i++) {
					if (childFiles[i].isFile()) {
						if (!deleteFile(childFiles[i])) {
							return false;
						}
					} else if (childFiles[i].isDirectory()) {
						if (!deleteDirectory(childFiles[i])) {
							return false;
						}
					}
				}

				// The directory itself is deleted only after its children; a null listing, as for
				// an unreadable directory, returns false.
				return file.delete();
			}
		}

		return false;
	}

	private static boolean copyFile(File source, File target) {
		boolean ret = false;
		if (source == null) {
			return ret;
		}

		if (target == null) {
			return ret;
		}

		if (!fileExists(source)) {
			return ret;
		}

		if (!isFile(source)) {
			return ret;
		}

		// An existing target file is overwritten, since FileOutputStream truncates it; a directory
		// in its place aborts.
		if (fileExists(target)) {
			if (!isFile(target)) {
				return ret;
			}
		}

		File parentFile = target.getParentFile();
		if (ensureDirectory(parentFile)) {

			FileInputStream in = null;
			FileOutputStream out = null;

			try {
				in = new FileInputStream(source);
				out = new FileOutputStream(target);
				byte[] c = new byte[1024];
				int i = 0;
				// read returns -1 only at end of stream, and each pass writes just the i bytes
				// actually read.
				while ((i = in.read(c)) != -1) {
					out.write(c, 0, i);
				}
				out.flush();
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// A stream that could not be opened is still null here
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failure while closing also reports the copy as failed.
					ret = false;
				}
			}
		}

		return ret;
	}

	private boolean copyDirectory(File source, File target) {
		boolean ret = false;
		if (source == null) {
			return ret;
		}

		if (!fileExists(source)) {
			return ret;
		}

		if (!isDirectory(source)) {
			return ret;
		}

		if (!fileExists(target)) {
			if (!ensureDirectory(target)) {
				return ret;
			}

		} else {
			if (!isDirectory(target)) {
				return ret;
			}

		}

		File[] childFile = source.listFiles();
		File targetSubFile = null;
		if (childFile != null) {
			for (int i = 0; i < childFile.length; i++) {
				if (childFile[i].isFile()) {
					targetSubFile = new File(target.getPath() + "//"
							+ childFile[i].getName());
					copyFile(childFile[i], targetSubFile);
				} else if (childFile[i].isDirectory()) {
					targetSubFile = new File(target.getPath() + "//"
							+ childFile[i].getName());
					copyDirectory(childFile[i], targetSubFile);
				}
			}
			// As in moveDirectory, ret ignores the result of each child copy.
			ret = true;
		}
		return ret;
	}

	/**
	 * The caller keeps ownership of in: it is read to the end but never closed here.
	 */
	private static boolean writeStreamToFile(String filePath, InputStream in) {
		if (filePath == null) {
			return false;
		}
		filePath = filePath.trim();
		if (filePath.equals("")) {
			return false;
		}

		File fileTemp = new File(filePath);
		File parentFile = fileTemp.getParentFile();
		if (ensureDirectory(parentFile)) {
			boolean result = false;
			OutputStream os = null;
			try {
				File file = new File(filePath);
				os = new FileOutputStream(file);
				byte[] data = new byte[4096];
				int length = -1;
				while ((length = in.read(data)) != -1) {
					os.write(data, 0, length);
				}
				os.flush();
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					// os stays null if the output stream could not be opened; the resulting
					// NullPointerException is caught just below.
					os.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return result;
		}
		return false;
	}

	private static OutputStream newFileOutputStream(String filePath) {
		try {
			File file = new File(filePath);
			// The ensureDirectory result is ignored; a missing parent makes FileOutputStream throw
			// FileNotFoundException, which is rethrown unchecked.
			ensureDirectory(file.getParentFile());
			return new FileOutputStream(file);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static OutputStream appendFileOutputStream(String filePath) {
		try {
			File file = new File(filePath);
			ensureDirectory(file.getParentFile());
			// The true flag appends to existing content instead of truncating it.
			return new FileOutputStream(file, true);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static InputStream newFileInputStream(String filePath) {
		try {
			File file = new File(filePath);
			return new FileInputStream(file);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Names are appended to internalRoot as given; on an instance from the public constructor
	 * internalRoot is null, so every internal helper builds a path starting with the text "null".
	 */
	private boolean createInternalFile(String fileName) {
		fileName = internalRoot + fileName;
		return createFile(new File(fileName));
	}

	private boolean ensureInternalDirectory(String dirName) {
		dirName = internalRoot + dirName;
		return ensureDirectory(new File(dirName));
	}

	private boolean deleteInternalFile(String fileName) {
		fileName = internalRoot + fileName;
		return deleteFile(new File(fileName));
	}

	private boolean deleteInternalDirectory(String dirName) {
		dirName = internalRoot + dirName;
		return deleteDirectory(new File(dirName));
	}

	private boolean createExternalFile(String fileName) {
		fileName = externalRoot + fileName;
		return createFile(new File(fileName));
	}

	private boolean existsExternalFile(String fileName) {
		// Checks existence only, so a directory at the path also counts.
		return new File(externalRoot + fileName).exists();
	}

	private boolean ensureExternalDirectory(String dirName) {
		dirName = externalRoot + dirName;
		return ensureDirectory(new File(dirName));
	}

	private boolean writeExternalStream(String filePath, InputStream in) {
		return writeStreamToFile(externalRoot + filePath, in);
	}

	private boolean deleteExternalFile(String fileName) {
		fileName = externalRoot + fileName;
		return deleteFile(new File(fileName));
	}

	private boolean deleteExternalDirectory(String dirName) {
		dirName = externalRoot + dirName;
		return deleteDirectory(new File(dirName));
	}

	private boolean moveExternalFile(String sourceFile, String targetFile) {
		sourceFile = externalRoot + sourceFile;
		targetFile = externalRoot + targetFile;
		return moveFile(new File(sourceFile), new File(targetFile));
	}

	private boolean copyInternalFile(String sourceFile, String targetFile) {
		sourceFile = internalRoot + sourceFile;
		targetFile = internalRoot + targetFile;

		return copyFile(new File(sourceFile), new File(targetFile));
	}

	private boolean copyInternalDirectory(String sourceDir, String targetDir) {
		sourceDir = internalRoot + sourceDir;
		targetDir = internalRoot + targetDir;
		return copyDirectory(new File(sourceDir), new File(targetDir));
	}

	private boolean copyExternalFile(String sourceFile, String targetFile) {
		sourceFile = externalRoot + sourceFile;
		targetFile = externalRoot + targetFile;
		return copyFile(new File(sourceFile), new File(targetFile));
	}

	private boolean copyExternalDirectory(String sourceDir, String targetDir) {
		sourceDir = externalRoot + sourceDir;
		targetDir = externalRoot + targetDir;
		return copyDirectory(new File(sourceDir), new File(targetDir));
	}

	private boolean renameExternalFile(String oldName, String newName) {
		oldName = externalRoot + oldName;
		newName = externalRoot + newName;
		// Same copy-then-delete as moveExternalFile, so it applies to files only.
		return moveFile(new File(oldName), new File(newName));
	}

	private boolean moveExternalDirectory(String oldDir, String newDir) {
		oldDir = externalRoot + oldDir;
		newDir = externalRoot + newDir;
		return moveDirectory(new File(oldDir), new File(newDir));
	}

	private boolean moveInternalFile(String oldName, String newName) {
		oldName = internalRoot + oldName;
		newName = internalRoot + newName;
		return moveFile(new File(oldName), new File(newName));
	}

	private boolean moveInternalDirectory(String oldDir, String newDir) {
		oldDir = internalRoot + oldDir;
		newDir = internalRoot + newDir;
		return moveDirectory(new File(oldDir), new File(newDir));
	}

	private OutputStream newExternalFileOutputStream(String filePath) {
		String path = externalRoot + filePath;
		File file = new File(path);
		File dir = file.getParentFile();
		// A failed mkdirs is not checked; opening the stream then throws FileNotFoundException,
		// rethrown unchecked.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			return new FileOutputStream(file);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private OutputStream appendExternalFileOutputStream(String filePath) {
		String path = externalRoot + filePath;
		File file = new File(path);
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			return new FileOutputStream(file, true);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private InputStream newExternalFileInputStream(String filePath) {
		String path = externalRoot + filePath;
		File file = new File(path);
		try {
			return new FileInputStream(file);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private OutputStream openInternalOutputStream(String filePath) {
		try {
			// MODE_PRIVATE truncates an existing file; openFileOutput takes a bare name inside the
			// app's files directory and rejects names containing a path separator.
			return this.context.openFileOutput(filePath, Context.MODE_PRIVATE);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private InputStream openInternalInputStream(String filePath) {
		try {
			return this.context.openFileInput(filePath);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private OutputStream openInternalAppendOutputStream(String filePath) {
		try {
			// Adding MODE_APPEND keeps existing contents and writes after them.
			return this.context.openFileOutput(filePath,
					Context.MODE_PRIVATE | Context.MODE_APPEND);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The cast to T is unchecked after erasure, so any Throwable, checked ones included, is thrown
	 * as-is; the RuntimeException return type only lets callers write throw sneakyThrow(...), and
	 * the method never returns.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable throwable) throws T {
		throw (T) throwable;
	}
}
