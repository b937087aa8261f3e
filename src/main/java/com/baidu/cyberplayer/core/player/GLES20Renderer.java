/*
 * Keeps one RGB565 texture: setupTexture allocates it at the frame size, and updateTexture fills
 * it. Each onDrawFrame draws that texture over a quad whose corners the vertex shader multiplies
 * by (scaleX, scaleY). applyDisplayMode derives that scale from the view size given by
 * onSurfaceChanged and the video size given by setupTexture. Each of those two calls reapplies the
 * last mode, so the picture keeps its mode when either size changes. Until the first frame is
 * uploaded, the surface is only cleared to black. Every GL call here needs the renderer's GL
 * context to be current on the calling thread.
 */
package com.baidu.cyberplayer.core.player;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2.0 counterpart of GLES10Renderer: uploads the RGB565 frames into one texture and
 * draws it as a quad scaled by the display mode (same modes as GLES10Renderer).
 */
class GLES20Renderer implements CPGLSurfaceView.Renderer {
    private static final String logTag = "GLES20CyberRenderer";
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uScale;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition * uScale, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * Interleaved x, y, u, v for the four corners of a triangle strip, so each corner takes 16
     * bytes.
     */
    private final FloatBuffer quad;
    private int program;
    private int textureId;
    private boolean frameReady = false;
    private int viewWidth;
    private int viewHeight;
    /**
     * 320x240 is used for the scale only until setupTexture reports the real frame size.
     */
    private int videoWidth = 320;
    private int videoHeight = 240;
    /**
     * Mode 1 has no case of its own; it takes the default branch, which fits the picture with
     * black borders.
     */
    private int displayMode = 1;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    public GLES20Renderer(Context context) {
        // x, y, u, v per corner; frame row 0 is at the top
        float[] data = {
                -1, -1, 0, 1,
                1, -1, 1, 1,
                -1, 1, 0, 0,
                1, 1, 1, 0 };
        quad = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(data).position(0);
    }

    /**
     * Only allocates storage: the texture is created with null pixels, and dat is not uploaded
     * here. RGB with 5_6_5 means two bytes per pixel, so each later updateTexture must send
     * exactly width x height of those.
     */
    public void setupTexture(int width, int height, ByteBuffer dat) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        textureId = texture[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0, GLES20.GL_RGB,
                GLES20.GL_UNSIGNED_SHORT_5_6_5, null);
        videoWidth = width;
        videoHeight = height;
        Log.e(logTag, "20-VidWidth: " + videoWidth + "VidHeight:" + videoHeight);
        // The new video size changes the aspect ratio, so the current mode is recomputed.
        applyDisplayMode(displayMode);
    }

    public void updateTexture(int width, int height, ByteBuffer dat, int flags) {
        if (dat == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The upload starts at the buffer's position, so it is rewound in case earlier use moved
        // it.
        dat.position(0);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGB,
                GLES20.GL_UNSIGNED_SHORT_5_6_5, dat);
        // Only from now on does onDrawFrame draw the texture; before this it just clears.
        frameReady = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glClearColor(0, 0, 0, 1);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        // The view size is one input of the scale, so the stored mode is applied again with the
        // new size.
        applyDisplayMode(displayMode);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!frameReady) {
            return;
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // Both attributes read the same buffer with a 16-byte stride: position 0 starts at the
        // first x, and position 2 starts at the first u.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        // The scale is sent on every frame, so a mode change takes effect at the next draw.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * 0 original size, 1 fit with black borders, 2 fill and crop, 3 5:4, 4 4:3, 5 16:9, 6 stretch.
     */
    public void applyDisplayMode(int mode) {
        // Both ratios are height over width. For a 1280x720 view, wRatio is 0.5625; for 640x480
        // video, vRatio is 0.75.
        float wRatio = viewHeight * 1.0f / viewWidth;
        float vRatio = videoHeight * 1.0f / videoWidth;
        switch (mode) {
            case 0:
                // The quad spans -1..1, so the scale is the fraction of the view the video covers.
                // Video 320 wide in a 640 view gives 0.5, which is 320 pixels, one per video
                // pixel.
                scaleX = videoWidth * 1.0f / viewWidth;
                scaleY = videoHeight * 1.0f / viewHeight;
                break;
            case 2:
                fit(vRatio, wRatio, true);
                break;
            case 3:
                fit(4.0f / 5.0f, wRatio, false);
                break;
            case 4:
                fit(3.0f / 4.0f, wRatio, false);
                break;
            case 5:
                fit(9.0f / 16.0f, wRatio, false);
                break;
            case 6:
                scaleX = 1.0f;
                scaleY = 1.0f;
                break;
            default:
                fit(vRatio, wRatio, false);
                break;
        }
        // Stored so that onSurfaceChanged and setupTexture can reapply the same mode later.
        displayMode = mode;
    }

    // Fits a picture of height/width ratio r into the view; crop fills the view instead.
    private void fit(float r, float wRatio, boolean crop) {
        // With r 0.75 and wRatio 0.5625, the picture is relatively taller. Without crop, scaleX
        // becomes 0.75 and the quad is 960x720, which is 4:3 with side bars. With crop, scaleY
        // becomes 1.333, the quad is 1280x960, and the viewport cuts off the top and bottom.
        if ((r > wRatio) != crop) {
            scaleX = wRatio / r;
            scaleY = 1.0f;
        } else {
            scaleX = 1.0f;
            scaleY = r / wRatio;
        }
    }
}
