/*
 * Receives alpha, progress and a section of type T from an animation.
 */
package animation;

public interface AnimationTarget<T> {

    void animateAlpha(float alpha);

    void setSection(T lastShowSection);

    void setProgress(float progress);
}
