/* Stand-in for the host's request failure (com.weltetia.jdsdk.network.toolbox.HttpError): no answer,
 * an HTTP status other than 200, or an answer that is no JSON object. */
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {
    HttpError(String message, Throwable cause) {
        super(message, cause);
    }
}
