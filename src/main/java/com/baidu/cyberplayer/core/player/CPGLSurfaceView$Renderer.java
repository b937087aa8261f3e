package com.baidu.cyberplayer.core.player;

import android.opengl.GLSurfaceView;

/**
 * Renderer of a CPGLSurfaceView.
 */
public interface CPGLSurfaceView$Renderer extends GLSurfaceView.Renderer {
}
