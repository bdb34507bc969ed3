package unnamed;

final class ReloadConsumer implements ValueConsumer {
    private final PhotoEndFragment appFlags;

    private ReloadConsumer(PhotoEndFragment appFlags) {
        this.appFlags = appFlags;
    }

    public static ValueConsumer create(PhotoEndFragment appFlags) {
        return new ReloadConsumer(appFlags);
    }

    @Override
    public final void accept(Object value) {
        appFlags.photoModel.setImages(ImageRepository.getImages());
        appFlags.photoPresenter.notifyFocus();
    }
}
