/*
 * Two static helpers: one builds a DisplayCutout from an inset rectangle and a list of bounding
 * rectangles, the other sets an editor's accepted content MIME types.
 */
package androidx.core.view;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public final /* synthetic */ class MenuCompat$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ DisplayCutout m(Rect rect, List list) {
        return new DisplayCutout(rect, list);
    }

    /**
     * Assigns the array directly, replacing any MIME types already set instead of merging with
     * them.
     */
    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
