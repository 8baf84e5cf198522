/*
 * Caches Serializable values as one file per key under the app's cache directory. Each file holds
 * an absolute expiry time in milliseconds followed by the serialized object. getAsObject checks
 * that time on read and deletes the file once the time has passed.
 */
package tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地缓存：每个 key 一个文件，放在应用的缓存目录下，可设有效期
 */
public class ACache {

	private File mDir;

	private ACache(File dir) {
		mDir = dir;
		mDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	/**
	 * @param saveTime 有效期 (秒)，-1 为不过期
	 */
	public void put(String key, Serializable value, int saveTime) {
		// Example: saveTime 60 at time T gives a deadline of T + 60000, while -1 gives
		// Long.MAX_VALUE, which never counts as past. The 1000L keeps large second counts from
		// overflowing int.
		long deadline = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)));
			out.writeLong(deadline);
			out.writeObject(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有或已过期时为 null
	 */
	public Object getAsObject(String key) {
		File file = new File(mDir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// An expired entry is deleted on the first read after its deadline, so a later
				// read finds no file.
				if (in.readLong() < System.currentTimeMillis()) {
					file.delete();
					return null;
				}
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void clear() {
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
