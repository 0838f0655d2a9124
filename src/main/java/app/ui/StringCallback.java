/*
 * Callback that receives a single string result.
 */
package app.ui;

public interface StringCallback {
  void onResult(String s);
}
