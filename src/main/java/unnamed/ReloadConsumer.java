/*
 * Reloads the fragment's image list from ImageRepository on every imagesChanged event, ignoring
 * the emitted value, and then calls the presenter's notifyFocus.
 */
package unnamed;

final class ReloadConsumer implements ValueConsumer {
    private final PhotoEndFragment fragment;

    private ReloadConsumer(PhotoEndFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueConsumer create(PhotoEndFragment fragment) {
        return new ReloadConsumer(fragment);
    }

    @Override
    public final void accept(Object value) {
        fragment.photoModel.setImages(ImageRepository.getImages());
        fragment.photoPresenter.notifyFocus();
    }
}
