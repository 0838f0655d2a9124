package app.eula;

import android.graphics.PointF;

public interface PointFCallback {

    public void onPointReceived(PointF point);
}
