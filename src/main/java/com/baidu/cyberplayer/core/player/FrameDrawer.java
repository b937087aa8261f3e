package com.baidu.cyberplayer.core.player;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the bound video texture as one quad for GLES10Renderer. The vertex scale fits the quad to
 * the display mode; the texture scale keeps only the part of the power-of-two texture that holds
 * the frame.
 */
class FrameDrawer {
    private final FloatBuffer vertices = allocate(8);
    private final FloatBuffer texCoords = allocate(8);
    private float vertexScaleX = 1.0f;
    private float vertexScaleY = 1.0f;
    private float texScaleX = 1.0f;
    private float texScaleY = 1.0f;

    FrameDrawer() {
        update();
    }

    private static FloatBuffer allocate(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public synchronized void setVertexScale(float x, float y) {
        vertexScaleX = x;
        vertexScaleY = y;
        update();
    }

    public synchronized void setTextureScale(float x, float y) {
        texScaleX = x;
        texScaleY = y;
        update();
    }

    private void update() {
        // triangle strip: bottom left, bottom right, top left, top right
        vertices.clear();
        vertices.put(new float[] {
                -vertexScaleX, -vertexScaleY, vertexScaleX, -vertexScaleY,
                -vertexScaleX, vertexScaleY, vertexScaleX, vertexScaleY });
        vertices.position(0);
        // frame rows start at the top, so texture row 0 goes to the top of the quad
        texCoords.clear();
        texCoords.put(new float[] {
                0, texScaleY, texScaleX, texScaleY,
                0, 0, texScaleX, 0 });
        texCoords.position(0);
    }

    public synchronized void draw(GL10 gl) {
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
