package com.calvevan.reading.shadows;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's back camera for the start and the tests, held over a handwritten page: Robolectric's
 * camera hands every picture back empty, this one hands the JPEG callback a picture of the page,
 * later on the main looper as a device does. Its sensor lies sideways, as a phone's does: the
 * frame is 640×480 with the page's lines of writing running down it, a few more lines on each
 * page. Its torch follows the flash mode the app sets, and is off on a new camera and once the
 * camera is released. Registered in robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
  private static boolean torch;
  private static int pages;

  @RealObject private Camera camera;

  public ShadowDeviceCamera() {
    torch = false;
  }

  /** Whether the torch of the camera opened last is on. */
  public static boolean torchOn() {
    return torch;
  }

  @Implementation
  @Override
  protected void setParameters(Camera.Parameters parameters) {
    super.setParameters(parameters);
    torch = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
  }

  @Implementation
  @Override
  protected void release() {
    super.release();
    torch = false;
  }

  @Implementation
  @Override
  protected void takePicture(
      Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    byte[] picture = page();
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              if (shutter != null) {
                shutter.onShutter();
              }
              if (raw != null) {
                raw.onPictureTaken(null, camera);
              }
              if (jpeg != null) {
                jpeg.onPictureTaken(picture, camera);
              }
            });
  }

  private static byte[] page() {
    BufferedImage frame = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = frame.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 640, 480);
    g.setColor(new Color(40, 40, 60));
    int lines = 8 + pages++ % 4 * 2;
    for (int i = 0; i < lines; i++) {
      g.fillRect(40 + i * 28, 40, 6, 400 - i % 3 * 60);
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(frame, "jpg", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
