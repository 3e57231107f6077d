/*
 * Mutable holder pairing an amplitude with an offset, tied to the WaveView it was created for. The
 * getters and setters read and write the two floats directly, with no range checks.
 */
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

  public void setAmplitude(float amplitude)
  {
    this.amplitude = amplitude;
  }

  public float getOffset()
  {
    return this.offset;
  }

  public void setOffset(float offset)
  {
    this.offset = offset;
  }

  public WaveParams(WaveView view, float amplitude, float offset)
  {
    this.view = view;
    this.amplitude = amplitude;
    this.offset = offset;
  }
}
