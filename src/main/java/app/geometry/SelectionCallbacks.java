/*
 * Contract for reacting to selection changes, with NONE as a do-nothing default.
 */
package app.geometry;

public interface SelectionCallbacks {
    SelectionCallbacks NONE = new SelectionCallbacks() {
        @Override
        public void updateSelectionCount(int count) {
        }

        @Override
        public void startSelectionMode() {
        }

        @Override
        public boolean exitSelectionMode() {
            return false;
        }
    };

    void updateSelectionCount(int count);

    void startSelectionMode();
    boolean exitSelectionMode();
}
