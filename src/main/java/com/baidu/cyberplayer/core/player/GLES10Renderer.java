/*
 * Draws video frames with OpenGL ES 1.0 by uploading RGB565 pixels into one power-of-two texture,
 * leaving the scaling to a FrameDrawer. setupTexture allocates the texture and records the crop
 * scale. updateTexture copies each frame into the texture's top-left corner and marks a frame as
 * ready, and onDrawFrame draws only once that mark is set. The other methods use the GL10 handle
 * kept from onSurfaceCreated, so they must run on the rendering thread after the surface exists.
 * applyDisplayMode turns the view and video sizes into vertex scales and runs again on setup and
 * on every resize.
 */
package com.baidu.cyberplayer.core.player;

import static javax.microedition.khronos.opengles.GL10.*;

import android.content.Context;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLES10Renderer implements CPGLSurfaceView.Renderer {
    private static String logTag = "GLES20CyberRenderer";
    private GL10 gl;
    private int viewHeight;
    private int viewWidth;
    private boolean frameReady = false;
    public FrameDrawer drawer = new FrameDrawer();

    private int textureId;
    /**
     * These defaults hold until setupTexture replaces them with the padded size.
     */
    private int texHeight = 512;
    private int texWidth = 512;
    private int videoWidth = 320; //缺省宽度
    private int videoHeight = 240;//缺省高度
    /**
     * This is the last applied mode, replayed by setupTexture and onSurfaceChanged; 1 is the
     * letterbox case.
     */
    private int displayMode = 1;

    public GLES10Renderer(Context context) {
    }

    public int nextPowerOfTwo(int a) {
        int rval = a;
        /** Rval<<=1 Is A Prettier Way Of Writing Rval*=2; */
        if ((a - 1 & a) != 0) {
            int tmp_a = a;
            rval = 1;
            while (tmp_a > 0) {
                tmp_a >>= 1;
                rval <<= 1;
            }
        }
        return rval;
    }

    public void setupTexture(int width, int height, ByteBuffer dat) {
        GL10 gl = this.gl;

        // creating texture
        int texture[] = new int[1];
        gl.glGenTextures(1, texture, 0);
        textureId = texture[0];
        gl.glBindTexture(GL_TEXTURE_2D, textureId);

        gl.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        gl.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        gl.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        gl.glTexEnvf(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_REPLACE);

        texWidth = nextPowerOfTwo(width);
        texHeight = nextPowerOfTwo(height);

        videoWidth = width;
        videoHeight = height;

        // Texture coordinates are shrunk so only the video area of the padded texture is sampled;
        // 320x240 inside 512x256 gives 0.625 by 0.9375.
        drawer.setTextureScale(width * 1.0f / texWidth, height * 1.0f / texHeight);

        // Storage is allocated with null data, and the pixels arrive later through glTexSubImage2D
        // in updateTexture.
        gl.glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB, texWidth, texHeight, 0, GL_RGB,
                GL_UNSIGNED_SHORT_5_6_5, null);

        Log.e(logTag, "10-VidWidth: " + videoWidth + "VidHeight:" + videoHeight);
        Log.e(logTag, "10-TexWidth: " + texWidth + "TexHeight:" + texHeight);

        applyDisplayMode(displayMode);
    }

    public void updateTexture(int tmpWidth, int tmpHeight, ByteBuffer dat, int offset) {
        if (dat == null) {
            return;
        }
        GL10 gl = this.gl;
        gl.glBindTexture(GL_TEXTURE_2D, textureId);

        ((Buffer) dat).position(0);
        gl.glTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, tmpWidth, tmpHeight, GL_RGB,
                GL_UNSIGNED_SHORT_5_6_5, dat);

        frameReady = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl = gl;
        gl.glDisable(GL_DITHER);
        gl.glHint(GL_PERSPECTIVE_CORRECTION_HINT, GL_FASTEST);

        gl.glClearColor(0, 0, 0, 1);
        gl.glShadeModel(GL_SMOOTH);
        gl.glDisable(GL_DEPTH_TEST);
        gl.glEnable(GL_TEXTURE_2D);

        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // Until the first update, only the black clear is shown, so an unfilled texture is never
        // drawn.
        if (frameReady) {
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();

            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();

            gl.glActiveTexture(GL_TEXTURE0);
            gl.glBindTexture(GL_TEXTURE_2D, textureId);
            gl.glTexParameterx(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            drawer.draw(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;

        applyDisplayMode(displayMode);
    }

    public void applyDisplayMode(int mode) {
        float scaleX = 0, scaleY = 0;
        // Both ratios are height over width. Float division means a zero view width gives infinity
        // instead of throwing, and onSurfaceChanged reapplies the mode once the real sizes are
        // known.
        float wRatio = viewHeight * 1.0f / viewWidth;
        float vRatio = videoHeight * 1.0f / videoWidth;
        switch (mode) {
            case 0: //原始尺寸
                // Pixels map one to one, so a 320-wide video in a 1280-wide view gets scaleX 0.25.
                scaleX = videoWidth * 1.0f / viewWidth;
                scaleY = videoHeight * 1.0f / viewHeight;
                break;
            case 1: // 黑边显示
                // The side that fits stays at 1 and the other shrinks. A 320x240 video in a
                // 1280x720 view has vRatio 0.75 against wRatio 0.5625, so scaleX becomes 0.75.
                if (vRatio > wRatio) {
                    scaleX = wRatio / vRatio;
                    scaleY = 1.0f;
                } else {
                    scaleX = 1.0f;
                    scaleY = vRatio / wRatio;
                }
                break;
            case 2: // 裁边显示
                // This makes the opposite choice, so the same example gives scaleY of about 1.33
                // and the extra height falls outside the view.
                if (vRatio > wRatio) {
                    scaleX = 1.0f;
                    scaleY = vRatio / wRatio;
                } else {
                    scaleX = wRatio / vRatio;
                    scaleY = 1.0f;
                }
                break;
            // -------------- 以下为固定比例的显示方式
            case 3: // 5:4比例显示
                // The fixed ratios ignore the video's own size and fit the named aspect the same
                // way the letterbox case does.
                if (4.0f / 5.0f > wRatio) {
                    scaleX = wRatio / (4.0f / 5.0f);
                    scaleY = 1.0f;
                } else {
                    scaleX = 1.0f;
                    scaleY = (4.0f / 5.0f) / wRatio;
                }
                break;
            case 4: // 4:3比例显示
                if (3.0f / 4.0f > wRatio) {
                    scaleX = wRatio / (3.0f / 4.0f);
                    scaleY = 1.0f;
                } else {
                    scaleX = 1.0f;
                    scaleY = (3.0f / 4.0f) / wRatio;
                }
                break;
            case 5: // 16:9比例显示
                if (9.0f / 16.0f > wRatio) {
                    scaleX = wRatio / (9.0f / 16.0f);
                    scaleY = 1.0f;
                } else {
                    scaleX = 1.0f;
                    scaleY = (9.0f / 16.0f) / wRatio;
                }
                break;
            case 6: //拉伸显示
                scaleX = 1.0f;
                scaleY = 1.0f;
                break;
            // Unknown modes are laid out like mode 1, but the unknown value is still stored.
            default:
                if (vRatio > wRatio) {
                    scaleX = wRatio / vRatio;
                    scaleY = 1.0f;
                } else {
                    scaleX = 1.0f;
                    scaleY = vRatio / wRatio;
                }
                break;
        }
        this.displayMode = mode;
        drawer.setVertexScale(scaleX, scaleY);
    }
}
