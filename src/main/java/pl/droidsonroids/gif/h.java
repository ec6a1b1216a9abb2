/*
 * Delivers GifDrawable events on the main thread through a weak reference, so queued messages do
 * not keep a drawable alive; once the drawable is collected, its messages are dropped.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class h extends Handler {

    private final WeakReference<GifDrawable> gifDrawableRef;

    public h(GifDrawable gifDrawable) {
        super(Looper.getMainLooper());
        gifDrawableRef = new WeakReference<>(gifDrawable);
    }

    @Override
    public void handleMessage(Message msg) {
        final GifDrawable gifDrawable = gifDrawableRef.get();
        if (gifDrawable != null) {
            switch(msg.what){
                // Code -1 asks for a redraw; any other code is passed to each listener in g_3.
                case -1:
                    gifDrawable.invalidateSelf();
                    break;
                default:
                    for (a_2 listener : gifDrawable.g_3) {
                        listener.a(msg.what);
                    }
                    break;
            }
        }
    }
}
