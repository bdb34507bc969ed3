/*
 * When filters update, it only sets the editor's needsRefresh flag; nothing is refreshed here.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.FilterUpdateNotifier;

final class EditUpdateListener implements FilterUpdateNotifier.Listener {
    final PhotoEndEditor owner;

    EditUpdateListener(PhotoEndEditor photoEndEditor) {
        this.owner = photoEndEditor;
    }

    @Override
    public final void update() {
        this.owner.needsRefresh = true;
    }
}
