package com.talnomex.tidebicycle.view;

/**
 * @see ViewfinderView
 */
public final class ResultPointAdapter implements com.a.a.o {

    /**
     * Points reported by the decoder are passed to this view.
     */
    private final ViewfinderView viewfinder;

    public ResultPointAdapter(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    /**
     * Callback from com.a.a.o; each point is handed to addPossibleResultPoint.
     */
    @Override
    public void a(com.a.a.n point) {
        viewfinder.addPossibleResultPoint(point);
    }

}
