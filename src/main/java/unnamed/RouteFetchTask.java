/*
 * Blocks in join, so it belongs on a worker thread. It waits up to waitMs for the fetch thread,
 * prefers the route distance found in the fetch's target, else keeps the service's
 * missionDistance, and posts the text to Tcpservice.uiHandler. When both give a negative number,
 * nothing is shown.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.service.Tcpservice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the distance to the offered pickup: the driving distance of the route when its fetch
 * answers within waitMs, otherwise the straight distance.
 */
public final class RouteFetchTask implements Runnable {
    public final Tcpservice service;
    public final int waitMs;
    public final WorkerThread fetch;
    public final TextView distanceView;

    public RouteFetchTask(Tcpservice service, int waitMs, WorkerThread fetch, TextView distanceView) {
        this.service = service;
        this.waitMs = waitMs;
        this.fetch = fetch;
        this.distanceView = distanceView;
    }

    // the first route's distance in meters, or -1
    public static double routeMeters(Object result) {
        // Accepts a JSONObject or anything whose string form is JSON; a missing routes array, an
        // empty one or a missing distance throws, which gives -1.
        try {
            JSONObject json = result instanceof JSONObject ? (JSONObject) result : new JSONObject(String.valueOf(result));
            JSONArray routes = json.getJSONArray("routes");
            return routes.getJSONObject(0).getDouble("distance");
        } catch (Exception e) {
            return -1.0d;
        }
    }

    @Override
    public final void run() {
        double meters = this.service.missionDistance;
        String kind = "\u76f4\u7dda";
        if (this.fetch != null) {
            try {
                // join(0) would wait until the fetch ends, so a zero waitMs means no limit.
                this.fetch.join(this.waitMs);
            } catch (Exception e) {
            }
            double route = this.fetch.target != null ? routeMeters(this.fetch.target) : -1.0d;
            if (route >= 0.0d) {
                meters = route;
                kind = "\u8def\u7dda";
            }
        }
        if (meters < 0.0d) {
            return;
        }
        // Example: 2345.0 meters prints as the label, then " 2.3 " and the unit text; the decimal
        // mark follows the default locale.
        final String text = kind + String.format(" %.1f \u516c\u91cc", meters / 1000.0d);
        Tcpservice.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                distanceView.setText(text);
                distanceView.setVisibility(View.VISIBLE);
            }
        });
    }
}
