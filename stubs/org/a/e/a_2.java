/*
 * Replacement for the chart library's chart view (org.a.e, shrunk name a, which the callers write
 * a_2): a View whose subclass draws its charts in a(Canvas).
 */
package org.a.e;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

public abstract class a_2 extends View {

    public a_2(Context context) {
        super(context);
    }

    /** Draws the charts. */
    public abstract void a(Canvas canvas);

    /** The charts this view shows. */
    public abstract List<org.a.d.e> a();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        a(canvas);
    }
}
