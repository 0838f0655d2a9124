/*
 * Frame layout listener whose only state is the chrome controller, kept in a public final field.
 */
package app.reader.chrome;

import com.ixrovel.widgets.MnoFrameLayout;

public class ChromeFrameListener implements MnoFrameLayout.OnLayoutListener {
    public final ReaderChromeBase controller;

    public ChromeFrameListener(ReaderChromeBase controller) {
        this.controller = controller;
    }

}
