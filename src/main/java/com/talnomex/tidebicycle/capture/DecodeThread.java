/*
 * Background thread that owns a Looper and a DecodeHandler for a CaptureActivity. The constructor
 * assembles ZXing decode hints. run() prepares the Looper, creates the handler, releases a latch
 * and then loops. getHandler blocks callers on that latch until the handler exists, so if start()
 * is never called, getHandler waits forever.
 */
package com.talnomex.tidebicycle.capture;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.talnomex.tidebicycle.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private final Hashtable hints;
  private Handler handler;
  private final CountDownLatch handlerLatch;

  public DecodeThread(CaptureActivity activity, Vector decodeFormats,
      String characterSet, ResultPointCallback resultPointCallback) {

    this.activity = activity;
    handlerLatch = new CountDownLatch(1);

    hints = new Hashtable(3);

    // With no formats given, falls back to all ten formats: eight one-dimensional, QR Code and
    // Data Matrix.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = new Vector();
      decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
      decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
      decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }

    // resultPointCallback must be non-null, since Hashtable rejects null values.
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

  }

  public Handler getHandler() {
    try {
      // If interrupted while waiting, the interrupt is swallowed and the returned handler may
      // still be null.
      handlerLatch.await();
    } catch (InterruptedException ie) {
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    handlerLatch.countDown();
    Looper.loop();
  }

}
