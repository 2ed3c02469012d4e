/* Stand-in for the host's URL parameter map (com.weltetia.jdsdk.utils.URLParamMap). */
package com.weltetia.jdsdk.utils;

import java.util.HashMap;

public class URLParamMap extends HashMap<String, String> {
}
