/*
 * Receives candidate points from the ZXing decoder and appends each point's coordinates to the
 * viewfinder's pendingPoints list.
 */
package viewfinder;

import com.google.zxing.ResultPoint;

import app.flashlight.view.ViewfinderView;

import points.ViewHolder;

public final class ResultPointCallback implements com.google.zxing.ResultPointCallback {

    public final ViewfinderView viewfinderView;

    public ResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // The coordinates are stored exactly as the decoder gives them, with no scaling to view
        // pixels here.
        viewfinderView.pendingPoints.add(new ViewHolder(point.getX(), point.getY()));
    }
}
