/*
 * Hands decoded video frames to OpenGL, choosing a GLES 2.0 or 1.0 renderer from the device's
 * reported GLES version. init installs that renderer. createVPTex sizes a direct frame buffer, and
 * the caller fills the buffer returned by getVPBuf. updateVPTex is called for each frame. Both
 * steps queue runnables that read the shared width, height, buffer and flag fields and pass them
 * to the renderer. init must run before createVPTex so that the queued setup finds a renderer.
 */
package com.baidu.cyberplayer.core.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.AttributeSet;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CyberPlayerSurface extends CPGLSurfaceView {
    public static final String TAG = "CyberPlayerSurface";

    ByteBuffer vpBuffer;

    int frameFlag;
    int videoHeight;
    int videoWidth;

    private boolean initialized = false;
    private Context context = null;
    private int bufferCapacity;
    GLES10Renderer gl10Renderer;
    GLES20Renderer gl20Renderer;
    public boolean mGL20Support;

    public CyberPlayerSurface(Context context) {
        super(context);
        this.context = context;
        checkGL20Support(this.context);
    }

    public CyberPlayerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        checkGL20Support(this.context);
    }

    private boolean checkGL20Support(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in its upper 16 bits, so 0x20000 and above means
        // GLES 2.0 or later.
        mGL20Support = (info.reqGlEsVersion >= 0x20000);
        return mGL20Support;
    }

    public void init() {
        // The guard stops repeat calls from installing a second renderer. The GL20 flag decides
        // which renderer every later call uses.
        if (!initialized) {
            initialized = true;
            if (mGL20Support) {
                setEGLContextClientVersion(2);
                gl20Renderer = new GLES20Renderer(this.context);
                setRenderer(gl20Renderer);
            } else {
                gl10Renderer = new GLES10Renderer(this.context);
                setRenderer(gl10Renderer);
            }
            // Render mode 0; redraws are driven by the requestRender call after each texture
            // update.
            setRenderMode(0);
            videoHeight = 0;
            videoWidth = 0;
            frameFlag = 0;
        }
    }

    public void destroyByteBuffer() {
        if (vpBuffer != null) {
            vpBuffer = null;
        }
    }

    public void setDisplayMode(int mode) {
        if (mGL20Support) {
            if (gl20Renderer != null) {
                gl20Renderer.applyDisplayMode(mode);
            }
        } else {
            if (gl10Renderer != null) {
                gl10Renderer.applyDisplayMode(mode);
            }
        }
    }

    public void createVPTex(int w, int h, int islt) {
        int width = w;
        int height = h;
        // When islt is positive and the width exceeds 300, both sides are halved, so 640x480
        // becomes 320x240.
        if (islt > 0 && width > 300) {
            width >>= 1;
            height >>= 1;
        }
        // The stride is rounded up to a multiple of 32, with two bytes per pixel. A 320x240 frame
        // gives 320*480 = 153600 bytes, and a width of 330 is padded to 352.
        int videoYFrameInputSize = (width + 31 >> 5 << 5) * (height * 2);
        vpBuffer = ByteBuffer.allocateDirect(videoYFrameInputSize).order(ByteOrder.nativeOrder());
        videoWidth = width;
        videoHeight = height;
        bufferCapacity = vpBuffer.capacity();
        Log.e(TAG, "VidWidth: " + videoWidth + "VidHeight:" + videoHeight);
        // Setup is queued rather than called directly because the renderer issues its GL calls
        // through the context captured in onSurfaceCreated.
        queueEvent(new CyberPlayerSurface.SetupTextureRunnable(this));

    }

    public void destroyVPTex() {
        destroyByteBuffer();
        // -1 marks that there is no texture. Queued updates draw nothing once vpBuffer is null.
        videoWidth = videoHeight = -1;
    }

    public void updateVPTex(int ret) {
        // The flag is stored on the surface, so the queued runnable reads its value when it runs,
        // not when it was queued.
        frameFlag = ret;
        queueEvent(new CyberPlayerSurface.UpdateTextureRunnable(this));
    }

    public ByteBuffer getVPBuf() {
        return vpBuffer;
    }

    static class SetupTextureRunnable implements Runnable {
        final CyberPlayerSurface surface;

        SetupTextureRunnable(CyberPlayerSurface surface) {
            this.surface = surface;
        }

        @Override
        public void run() {
            if (this.surface.mGL20Support) {
                this.surface.gl20Renderer.setupTexture(this.surface.videoWidth, this.surface.videoHeight, this.surface.vpBuffer);
            } else {
                this.surface.gl10Renderer.setupTexture(this.surface.videoWidth, this.surface.videoHeight, this.surface.vpBuffer);
            }
        }
    }

    static class UpdateTextureRunnable implements Runnable {
        final CyberPlayerSurface surface;

        UpdateTextureRunnable(CyberPlayerSurface surface) {
            this.surface = surface;
        }

        @Override
        public void run() {
            // A destroyVPTex between queueing and running leaves vpBuffer null, and the frame is
            // then dropped without a redraw.
            if (this.surface.vpBuffer != null) {
                if (this.surface.mGL20Support) {
                    this.surface.gl20Renderer.updateTexture(this.surface.videoWidth, this.surface.videoHeight, this.surface.vpBuffer, this.surface.frameFlag);
                } else {
                    this.surface.gl10Renderer.updateTexture(this.surface.videoWidth, this.surface.videoHeight, this.surface.vpBuffer, this.surface.frameFlag);
                }
                this.surface.requestRender();
            }
        }
    }
}
