/*
 * Null checks used before reading parsed results; listNotNull also rejects empty lists.
 */
package common.Utils;

import java.util.List;

public class MyConstans {

	public static boolean listNotNull(List<?> list) {
		return list != null && list.size() > 0;
	}

	public static boolean objectNotNull(Object object) {
		return object != null;
	}
}
