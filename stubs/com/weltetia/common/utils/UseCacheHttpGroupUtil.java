/* Stand-in for the host's cached request helper (com.weltetia.common.utils.UseCacheHttpGroupUtil): the
 * stand-in keeps no cache, so the setting changes nothing. */
package com.weltetia.common.utils;

public class UseCacheHttpGroupUtil {
    public void setOnlyUseCache(boolean onlyUseCache) {
    }
}
