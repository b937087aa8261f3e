package com.baidu.cyberplayer.core.player;

class CyberPlayerSurface$2 implements Runnable {
    final CyberPlayerSurface surface;

    CyberPlayerSurface$2(CyberPlayerSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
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
