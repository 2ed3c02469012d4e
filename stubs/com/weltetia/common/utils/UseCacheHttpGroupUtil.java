/* Stand-in for the host's cached request helper (com.weltetia.common.utils.UseCacheHttpGroupUtil): the
 * stand-in keeps no cache, it only holds the setting. */
package com.weltetia.common.utils;

public class UseCacheHttpGroupUtil {
    boolean onlyUseCache;

    public void setOnlyUseCache(boolean onlyUseCache) {
        this.onlyUseCache = onlyUseCache;
    }
}
