package com.talnomex.tidebicycle.capture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talnomex.tidebicycle.activity.CaptureActivity;
import com.talnomex.tidebicycle.camera.CameraManager;

import java.util.Hashtable;

/**
 * Decodes one preview frame (obj = YUV data, arg1/arg2 = width/height) inside the framing rect and
 * sends the Result, or null when nothing was found, to the activity's handler.
 */
final class DecodeHandler extends Handler {

  private final CaptureActivity activity;
  private final MultiFormatReader multiFormatReader = new MultiFormatReader();

  DecodeHandler(CaptureActivity activity, Hashtable hints) {
    this.activity = activity;
    // Hints are set once and reused for every frame.
    multiFormatReader.setHints(hints);
  }

  @Override
  public void handleMessage(Message message) {
    // The same centred square, computed in the frame's own width and height, so only that area is
    // decoded.
    Rect rect = CameraManager.getInstance().getFramingRectInPreview(message.arg1, message.arg2);
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj,
        message.arg1, message.arg2, rect.left, rect.top, rect.width(), rect.height(), false);
    Result result = null;
    try {
      result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException re) {
      // nothing readable in this frame
    } finally {
      // reset runs after success or failure, clearing the state decodeWithState keeps between
      // frames.
      multiFormatReader.reset();
    }
    // Sent even when result is null, which makes the activity request the next frame.
    Message.obtain(activity.getHandler(), 0, result).sendToTarget();
  }

}
