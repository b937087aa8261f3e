package com.baidu.cyberplayer.utils;

/**
 * CPU description read from /proc/cpuinfo. mCPUType: 0x0001 armv5, 0x0010 armv6, 0x0100 armv7;
 * mCPUFeature: 0x0001 vfp, 0x0010 vfpv3, 0x0100 neon; mCPUMaxFreq in kHz.
 */
public class CyberPlayerUtils$CPUInfo {
    public int mCPUType = 0;
    public int mCPUFeature = 0;
    public int mCPUCount = 1;
    public double mCPUMaxFreq = 0;
}
