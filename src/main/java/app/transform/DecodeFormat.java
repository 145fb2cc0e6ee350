/*
 * Two decode format choices, with ordinals 0 for PREFER_ARGB_8888 and 1 for PREFER_RGB_565.
 */
package app.transform;

public enum DecodeFormat {
  PREFER_ARGB_8888,
  PREFER_RGB_565;
}
