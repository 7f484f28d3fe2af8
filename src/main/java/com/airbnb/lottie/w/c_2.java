/*
 * Produces a value per frame: b loads the frame and progress arguments into the reused holder a,
 * then returns whatever a(holder) yields.
 */
package com.airbnb.lottie.w;

public class c_2<T> {

    private final b_2<T> a = new b_2<>();
    protected T b = null;

    public c_2(T value) {
        this.b = value;
    }

    public final void c(com.airbnb.lottie.q.c.a<?, ?> enemy) {
    }

    /**
     * By default ignores the holder and returns the stored value; subclasses can override this to
     * compute from the frame data.
     */
    public T a(b_2<T> enemy) {
        return this.b;
    }

    public final T b(float currentFrame, float startFrame, T startValue, T endValue, float startProgress, float endProgress, float trailingProgress) {
        a.a(currentFrame, startFrame, startValue, endValue, startProgress, endProgress, trailingProgress);
        return this.a(a);
    }
}
