/* Stand-in for the host's image display options (com.weltetia.app.util.image.JDDisplayImageOptions):
 * a placeholder code, drawn by JDImageUtils as a plain light placeholder. */
package com.weltetia.app.util.image;

public class JDDisplayImageOptions {
    public int placeholder;

    public JDDisplayImageOptions setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }
}
