/*
 * Callback that receives two separate boolean outcomes in one call.
 */
package app.ui;

public interface BooleanPairCallback {

    void onResult(boolean success1, boolean success2);
}
