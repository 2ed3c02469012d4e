/* Stand-in for the host's image failure (com.weltetia.app.util.image.assist.JDFailReason). */
package com.weltetia.app.util.image.assist;

public class JDFailReason {
}
