/*
 * Forwards each view click to one shared listener, together with the source id given at
 * construction, so a single listener can serve many views and tell them apart by that id.
 */
package ch.selvavan.sportlog.generated.callback;

// Listener callback implementations for android.view.View.OnClickListener
public final class OnClickListener implements android.view.View.OnClickListener {
    @androidx.annotation.NonNull final Listener mListener;
    final int mSourceId;

    public OnClickListener(@androidx.annotation.NonNull Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        // The clicked view is passed on unchanged next to the id.
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
