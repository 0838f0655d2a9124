package app.reader.epub3.abr;

/**
 * Computes the annotations of the current spine item.
 */
public final class ShowMenuTask implements Runnable {
    public final Epub3AbrPresenter owner;

    public ShowMenuTask(Epub3AbrPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.computeAnnotationsForCurrentSpineItem(true);
    }
}
