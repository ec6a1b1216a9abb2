/*
 * A task that gets the next frame delay, reschedules itself while the flags allow, and posts
 * redraw and listener messages to the handler.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class k extends l {
    k(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void a() {
        final long nextFrameRenderTime = c.f.a(c.e);
        if (nextFrameRenderTime >= 0) {
            c.c = SystemClock.uptimeMillis() + nextFrameRenderTime;
            if(c.isVisible() && c.b && !c.h){
                // Queued copies of this task are dropped before it is scheduled again.
                c.a.remove(this);
                c.j = c.a.schedule(this, nextFrameRenderTime, TimeUnit.MILLISECONDS);
            }
            if (!c.g_3.isEmpty() && c.d() == c.f.o() - 1) {
                c.i.sendEmptyMessageAtTime(c.e(), c.c);
            }
        } else {
            // A negative delay clears the render time and sets c.b false, with no reschedule.
            c.c = Long.MIN_VALUE;
            c.b = false;
        }
        if(c.isVisible() && !c.i.hasMessages(-1)) {
            // Time 0 is already past, so the redraw runs on the handler's next turn; the
            // hasMessages check keeps redraws from piling up.
            c.i.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
