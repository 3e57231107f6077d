package com.nd.hilauncherdev.myphone.battery.charging;

class WaveParams
{
  private float amplitude;
  private float offset;
  final WaveView view;

  public float getAmplitude()
  {
    return this.amplitude;
  }

  public void setAmplitude(float paramFloat)
  {
    this.amplitude = paramFloat;
  }

  public float getOffset()
  {
    return this.offset;
  }

  public void setOffset(float paramFloat)
  {
    this.offset = paramFloat;
  }

  public WaveParams(WaveView paramWaveView, float paramFloat1, float paramFloat2)
  {
    this.view = paramWaveView;
    this.amplitude = paramFloat1;
    this.offset = paramFloat2;
  }
}
