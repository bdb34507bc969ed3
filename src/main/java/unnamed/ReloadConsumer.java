package unnamed;

final class ReloadConsumer implements ValueConsumer {
    private final AppFlags appFlags;

    private ReloadConsumer(AppFlags appFlags) {
        this.appFlags = appFlags;
    }

    public static ValueConsumer create(AppFlags appFlags) {
        return new ReloadConsumer(appFlags);
    }

    @Override
    public final void accept(Object value) {
        appFlags.photoModel.setImages(ImageRepository.getImages());
        appFlags.photoPresenter.notifyFocus();
    }
}
