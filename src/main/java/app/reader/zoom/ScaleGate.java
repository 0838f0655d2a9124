/*
 * Empty marker interface with no methods; PinchZoomListener implements it.
 */
package app.reader.zoom;

public interface ScaleGate{

}
