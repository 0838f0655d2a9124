/*
 * A ReaderView that does nothing. Every void method has an empty body, every boolean method
 * returns false, and every numeric getter returns zero. Object getters return null, except
 * getPageItem, stateFor and getMargins, which build or return a fixed non-null value. It holds no
 * fields, so calls may come in any order and any number of times.
 */
package app.reader.panels;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.model2.PageTile;
import app.page.model.PageModel;
import app.reader.controller.AbstractBookPresenter;
import app.reader.render.TouchInfo;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;

public class EmptyReaderView implements ReaderView {

  @Override
  public boolean handleCornerTouch(int x, int y) {
    return false;
  }

  @Override
  public void addPageModel(PageModel pageModel) {

  }

  @Override
  public void hidePopup() {

  }

  @Override
  public void invalidatePages(boolean force) {

  }

  @Override
  public void invalidatePagesAndSetIndexTo(boolean force, int index) {

  }

  @Override
  public void onDoubleTap(MotionEvent motionEvent) {

  }

  @Override
  public void onSizeChanged() {

  }

  @Override
  public void setEmptySpace(EmptySpaceView emptySpaceView) {

  }

  @Override
  public void setLockView(View view) {

  }

  @Override
  public void setPresenter(AbstractBookPresenter abstractBookPresenter) {

  }

  @Override
  public void showPopup() {

  }

  @Override
  public void switchToBitmap(boolean enabled) {

  }

  @Override
  public TouchInfo getPageItem(int x, int y) {
    // Builds a new TouchInfo on each call: the queried x and y go into both coordinate pairs, the
    // other numbers are zero, the third argument is null and the tile is a fresh PageTile(0, 0).
    return new TouchInfo(0, 0, null, x, y, x, y, new PageTile(0, 0));
  }

  public int getBackgroundColor() {
    return 0;
  }

  @Override
  public Bitmap getBitmap() {
    return null;
  }

  @Override
  public int getColumnCount() {
    return 0;
  }

  @Override
  public int getCurrentIndex() {
    return 0;
  }

  @Override
  public int getPageIndex() {
    return 0;
  }

  @Override
  public int getPageCount() {
    return 0;
  }

  @Override
  public long getAnimationDuration() {
    return 0L;
  }

  /**
   * Returns null, unlike stateFor, which answers Idle for any touch.
   */
  public TouchDispatcher.State getSelectionState() {
    return null;
  }

  @Override
  public SelectionEditorView.LayoutProvider getLayoutProvider() {
    return null;
  }

  @Override
  public TouchDispatcher.State stateFor(TouchInfo touchInfo) {
    // Any touch maps to Idle, so a dispatcher asking this view never enters a selection or page
    // state.
    return TouchDispatcher.State.Idle;
  }

  @Override
  public Rect getMargins() {
    // A fresh empty Rect on each call, so a caller may change it without affecting later calls.
    return new Rect();
  }

  @Override
  public PageTile getPageTile() {
    return null;
  }

  @Override
  public boolean isPageReady(int index) {
    return false;
  }

  @Override
  public void setBackgroundColor(int color) {

  }

  @Override
  public void gotoNextPage() {

  }

  @Override
  public void gotoPreviousPage() {

  }

  @Override
  public void markCacheAsDirty() {

  }

  @Override
  public void newEventComing() {

  }

  @Override
  public void onFinish() {

  }

  @Override
  public void onNightModeChanged() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

  @Override
  public boolean isDoublePage() {
    return false;
  }

  @Override
  public boolean isSelectionActive() {
    return false;
  }

  @Override
  public boolean isSwipeConsumed(GestureDirection gestureDirection) {
    return false;
  }

  @Override
  public boolean isZoomed() {
    return false;
  }
}
