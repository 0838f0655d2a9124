/*
 * A plain android.os.Handler subtype with no added behaviour.
 */
package app.ui;

import android.os.Handler;

public class UiHandler extends Handler {
}
