/*
 * Import step listener that keeps its import controller and whether covers should be generated,
 * both fixed at construction.
 */
package app.download;

import app.book.importer.ImportSession;

public final class OptionalTarget implements ImportSession.ImportStepListener {
    public final boolean generateCovers;
    public final ImportController controller;

    public OptionalTarget(ImportController controller, boolean generateCovers) {
        this.controller = controller;
        this.generateCovers = generateCovers;
    }
}
