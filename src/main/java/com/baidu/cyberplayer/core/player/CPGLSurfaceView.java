package com.baidu.cyberplayer.core.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL surface that the player renders decoded frames on; its renderers implement
 * CPGLSurfaceView.Renderer.
 */
public class CPGLSurfaceView extends GLSurfaceView {

    public CPGLSurfaceView(Context context) {
        super(context);
    }

    public CPGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renderer of a CPGLSurfaceView.
     */
    public interface Renderer extends GLSurfaceView.Renderer {
    }
}
