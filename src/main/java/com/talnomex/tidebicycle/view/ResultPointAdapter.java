package com.talnomex.tidebicycle.view;

/**
 * @see ViewfinderView
 */
public final class ResultPointAdapter implements com.google.zxing.ResultPointCallback {

    /**
     * Points reported by the decoder are passed to this view.
     */
    private final ViewfinderView viewfinder;

    public ResultPointAdapter(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    /**
     * Callback from zxing's decoder; each point is handed to addPossibleResultPoint.
     */
    @Override
    public void foundPossibleResultPoint(com.google.zxing.ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }

}
