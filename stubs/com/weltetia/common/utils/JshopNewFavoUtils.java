/* Stand-in for the host's follow helper (com.weltetia.common.utils.JshopNewFavoUtils).
 * Placeholder so that BaseActivity compiles; the actions developer writes its members. */
package com.weltetia.common.utils;

public class JshopNewFavoUtils {
}
