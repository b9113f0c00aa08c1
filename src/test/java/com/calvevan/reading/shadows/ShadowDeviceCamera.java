package com.calvevan.reading.shadows;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import com.calvevan.reading.AppHost;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's back camera for the start and the tests, held over a page: Robolectric's camera
 * hands every picture back empty, this one hands the JPEG callback the gallery's picture
 * (stubs/server/files/sample.png) as a JPEG, later on the main looper as a device does. Its torch
 * follows the flash mode the app sets, and is off on a new camera and once the camera is released.
 * Registered in robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
  private static boolean torch;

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
    try {
      BufferedImage seen = ImageIO.read(AppHost.sample("sample.png"));
      BufferedImage rgb = new BufferedImage(seen.getWidth(), seen.getHeight(), BufferedImage.TYPE_INT_RGB);
      rgb.getGraphics().drawImage(seen, 0, 0, null);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(rgb, "jpg", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
