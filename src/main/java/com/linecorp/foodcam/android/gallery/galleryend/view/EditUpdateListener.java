package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ChangeNotifier;

/**
 * Forwards every ChangeNotifier update to the owning editor, always passing true.
 */
final class EditUpdateListener implements ChangeNotifier.Listener {
    final PhotoEndEditor owner;

    EditUpdateListener(PhotoEndEditor photoEndEditor) {
        this.owner = photoEndEditor;
    }

    @Override
    public final void update() {
        PhotoEndEditor.access$1400(this.owner, true);
    }
}
