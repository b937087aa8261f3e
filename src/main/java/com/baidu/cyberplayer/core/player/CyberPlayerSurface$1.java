package com.baidu.cyberplayer.core.player;

class CyberPlayerSurface$1 implements Runnable {
    final CyberPlayerSurface surface;

    CyberPlayerSurface$1(CyberPlayerSurface surface) {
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
