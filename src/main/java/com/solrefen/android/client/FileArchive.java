/*
 * Stores, reads and deletes raw byte arrays and Java-serialized objects as private files in the
 * context's internal file directory. Every method resolves names through openFileOutput,
 * openFileInput or getFileStreamPath, so all names share that directory. saveBytes pairs with
 * loadBytes, and saveObject with loadObject. Open, write and read failures are logged, usually
 * reported through AnalyticsClient (always init first, then reportError), and rethrown as
 * ModelException. Close failures are only logged or reported, so they never replace the exception
 * already being thrown.
 */
package com.solrefen.android.client;

import android.content.Context;
import android.util.Log;

import com.solrefen.common.exceptions.ModelException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileArchive {

	private Context context;

	public FileArchive(Context context) {
		this.context = context;
	}

	/**
	 * Writes bytes[start, start + length) and replaces any earlier content, because MODE_PRIVATE
	 * opens the file for overwriting. Bounds that fall outside the array make write throw, and
	 * that surfaces as ModelException.
	 */
	public final void saveBytes(byte[] bytes, int start, int length, String filename)
	throws ModelException {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(filename, Context.MODE_PRIVATE);
		} catch (Exception e) {
			Log.e("KeyboardApp", "Failed to open local file for " +
					"archiving: " + filename, e);
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "SaveError", "Failed to open file for "+
					"archiving: " + filename, e, FileArchive.class.getName());
			throw new ModelException("Failed to open local file for " +
					"archiving: " + filename, e);
		}
		try {
			out.write(bytes, start, length);
		} catch (Exception e) {
			Log.e("KeyboardApp", "Failed to output data to " +
					"local file: " + filename, e);
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "SaveError", "Failed to output data to "+
					"file: " + filename, e, FileArchive.class.getName());
			throw new ModelException("Failed to output data to " +
					"local file: " + filename, e);
		} finally {
			// Closing happens in finally so the stream is released on both paths. A close error is
			// swallowed so that it cannot hide the ModelException from the write.
			try {
				if (out != null) {
					out.close();
					Log.i("KeyboardApp", filename + " (" + length +
							" bytes) saved to local successfully");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A missing file is logged and thrown as ModelException without an analytics report, unlike
	 * the read failures below.
	 */
	public final byte[] loadBytes(String filename)
	throws ModelException {
		FileInputStream in;
		try {
			in = context.openFileInput(filename);
		} catch (FileNotFoundException e) {
			Log.e("KeyboardApp", "Failed to open local file for " +
					"restoring: " + filename, e);
			throw new ModelException("Failed to open local file for " +
					"restoring: " + filename, e);
		}
		try {
			// The buffer is sized from available() and filled by a single read call. An empty file
			// yields a zero-length array.
			int length = in.available();
			byte[] bytes = new byte[length];
			in.read(bytes);
			Log.i("KeyboardApp", filename + " (" + length +
					" bytes) loaded from local successfully");
			return bytes;
		} catch (Exception e) {
			Log.e("KeyboardApp", "Failed to load data from " +
					"local file: " + filename, e);
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "LoadError", "Failed to load data from "+
					"file: " + filename, e, FileArchive.class.getName());
			throw new ModelException("Failed to load data from " +
					"local file: " + filename, e);
		} finally {
			// in is always assigned by this point, because a failed open has already thrown.
			try {
				in.close();
			} catch (Exception e) {
				Log.e("KeyboardApp", "Failed to close local file: "
						+ filename, e);
			}
		}
	}

	/**
	 * A missing file is a no-op. A failed delete is only logged, never thrown, so callers can't
	 * tell it happened.
	 */
	public final void deleteFile(String filename) {
		File file = context.getFileStreamPath(filename);
		if (file.exists())
		{
			boolean isDeleted = file.delete();
			if(isDeleted){
				Log.i("KeyboardApp", filename + " deleted from local.");
			}
			else{
				Log.i("KeyboardApp", filename + " could not be deleted from local.");
			}
		}
	}

	/**
	 * Has three outcomes: a missing file returns null after a log entry; an unreadable file
	 * returns null after an analytics report, with no exception; otherwise the object is
	 * deserialized, and failures throw ModelException.
	 */
	public final Object loadObject(String filename) throws ModelException {
		FileInputStream in = null;
		Object obj = null;
		File file = context.getFileStreamPath(filename);
		if (!file.exists()) {
			Log.e("KeyboardApp Filemanager", "requested file doesn't exist: " + filename);
		} else if(!file.canRead()){
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "ReadError", "File read Error:" +
					filename + ", exists=" + file.exists()
					+ ", size=" + file.length() + ", canRead=" + file.canRead()
					+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(),
					new Exception("file is not readable"),
					FileArchive.class.getName());
		}
		else{
			try {
				in = context.openFileInput(filename);
			} catch (Exception e) {
				Log.e("KeyboardApp", "Failed to open object local file: "
						+ filename, e);
				AnalyticsClient.init(context);
				AnalyticsClient.reportError(context, "LoadError", "Failed to open object file:" +
						filename + ", exists=" + file.exists()
						+ ", size=" + file.length() + ", canRead=" + file.canRead()
						+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(),
						new Exception("file is not readable"),
						FileArchive.class.getName());
				throw new ModelException(
						"Failed to open object local file: " + filename, e);
			}
			try {
				ObjectInputStream objIn = new ObjectInputStream(in);
				obj = objIn.readObject();
				// Closing objIn also closes in, so the close in finally acts on a stream that is
				// already closed.
				objIn.close();
			} catch (Exception e) {
				Log.e("KeyboardApp", "Failed to load object from " +
						"local file: " + filename, e);
				AnalyticsClient.init(context);
				AnalyticsClient.reportError(context, "LoadError", "Failed to load object from file:" +
						filename + ", exists=" + file.exists()
						+ ", size=" + file.length() + ", canRead=" + file.canRead()
						+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(),
						new Exception("file is not readable"),
						FileArchive.class.getName());
				throw new ModelException("Failed to load object from " +
						"local file: " + filename, e);
			} finally {
				// A close failure is reported but not rethrown, so an object that was read
				// successfully is still returned.
				try {
					in.close();
				} catch (Exception e) {
					Log.e("KeyboardApp", "Failed to close local file: "
							+ filename, e);
					AnalyticsClient.init(context);
					AnalyticsClient.reportError(context, "LoadError", "Failed closing inputStream on load:" +
							filename + ", exists=" + file.exists()
							+ ", size=" + file.length() + ", canRead=" + file.canRead()
							+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(),
							new Exception("file is not readable"),
							FileArchive.class.getName());
				}
			}
		}
		// A null result is ambiguous: it can mean a missing file, an unreadable file, or a stored
		// null.
		return obj;
	}

	public final boolean fileExists(String filename) {
		File file = context.getFileStreamPath(filename);
		return file.exists();
	}

	/**
	 * First makes sure a file exists that the app can read and write, then overwrites it with the
	 * serialized form of obj.
	 */
	public final void saveObject(Object obj, String filename)
	throws ModelException {
		FileOutputStream out = null;
		File file = context.getFileStreamPath(filename);
		try{
			if(!file.exists()){
				file.createNewFile();
			}
			else if(!file.canRead() || !file.canWrite()){
				file.delete();
				file.createNewFile();
			}
		} catch (Exception e) {
			Log.e("KeyboardApp", "Failed to open file for " +
					"archiving: " + filename + ", exists=" + file.exists()
					+ ", size=" + file.length() + ", canRead=" + file.canRead()
					+ ", canWrite" + file.canWrite(), e);
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "SaveError", "File create Error:" +
					filename + ", exists=" + file.exists()
					+ ", size=" + file.length() + ", canRead=" + file.canRead()
					+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(), e,
					FileArchive.class.getName());
			throw new ModelException("Failed to open file for " +
					"archiving: " + filename, e);
		}
		try {
			// MODE_PRIVATE truncates the file, so earlier content is replaced, not appended to.
			out = context.openFileOutput(filename, Context.MODE_PRIVATE);
		} catch (Exception e) {
			Log.e("KeyboardApp", "Failed to open file for " +
					"archiving: " + filename, e);
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "SaveError", "File Save Error:" +
					filename + ", exists=" + file.exists()
					+ ", size=" + file.length() + ", canRead=" + file.canRead()
					+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(), e,
					FileArchive.class.getName());
			throw new ModelException("Failed to open file for " +
					"archiving: " + filename, e);
		}
		try {
			ObjectOutputStream objOut = new ObjectOutputStream(out);
			// obj and everything it references must be Serializable, or writeObject throws
			// NotSerializableException, which surfaces as ModelException.
			objOut.writeObject(obj);
		} catch (Exception e) {
			Log.e("KeyboardApp", "Failed to output object to " +
					"file: " + filename, e);
			AnalyticsClient.init(context);
			AnalyticsClient.reportError(context, "SaveError", "File output Error:" +
					filename + ", exists=" + file.exists()
					+ ", size=" + file.length() + ", canRead=" + file.canRead()
					+ ", canWrite" + file.canWrite() + ", absPath=" + file.getAbsolutePath(), e,
					FileArchive.class.getName());
			throw new ModelException("Failed to output object to " +
					"file: " + filename, e);
		} finally {
			// Only the file stream is closed here; objOut is never closed separately.
			try {
				if (null != out)
					out.close();
			} catch (Exception e) {
				Log.e("KeyboardApp", "Failed closing inputStream while writing file: "
						+ filename, e);
			}
		}
	}
}
