/*
 * Keeps one process-wide connector, built on demand from an app, a context and a publisher, and
 * uses it to pass named events and per-appId listeners to a single I1.a_2 object. getInstance
 * builds that object once under double-checked locking. registerListener fills the shared
 * listeners map with at most one entry per appId. logEvent sends each event through three c_2
 * gates, then calls c_2.b and finally analytics.a.
 */
package app.analytics;

import S2.d_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.V0_2;
import com.google.firebase.analytics.connector.internal.c_2;
import com.google.firebase.f_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import u1.p_2;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Read without a lock on the fast path; volatile makes a fully constructed connector visible
     * to threads that never enter the synchronized block.
     */
    private static volatile AnalyticsConnector instance;
    final Map listeners;
    private final I1.a_2 analytics;

    private AnalyticsConnectorImpl(I1.a_2 analytics) {
        p_2.l(analytics);
        this.analytics = analytics;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(f_2 app, Context context, d_2 publisher) {
        p_2.l(app);
        p_2.l(context);
        p_2.l(publisher);
        p_2.l(context.getApplicationContext());
        // Only the first successful call uses its arguments: later calls return the stored
        // connector even when they pass a different app or context.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // When app.u() is false the bundle stays empty; otherwise it carries one key,
                    // dataCollectionDefaultEnabled, taken from app.t().
                    if (app.u()) {
                        publisher.a(com.google.firebase.b_2.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.t());
                    }
                    instance = new AnalyticsConnectorImpl(V0_2.f(context, null, null, null, bundle).w());
                }
            }
        }
        return instance;
    }

    /**
     * An empty appId returns false before the map is read.
     */
    private final boolean hasListener(String appId) {
        return !appId.isEmpty() && listeners.containsKey(appId) && listeners.get(appId) != null;
    }

    @Override
    public AnalyticsConnector.AnalyticsRegistration registerListener(String appId, AnalyticsConnector.AnalyticsConnectorListener connectorListener) {
        p_2.l(connectorListener);
        if (!c_2.f(appId)) {
            return null;
        }
        if (hasListener(appId)) {
            return null;
        }
        Object listener = null;
        I1.a_2 analytics = this.analytics;
        if ("fiam".equals(appId)) {
            listener = new com.google.firebase.analytics.connector.internal.b_2(analytics, connectorListener);
        } else if ("clx".equals(appId)) {
            listener = new com.google.firebase.analytics.connector.internal.d_2(analytics, connectorListener);
        }
        // Only fiam and clx produce a listener; any other appId that passed c_2.f gets null and
        // nothing is stored.
        if (listener == null) {
            return null;
        } else {
            listeners.put(appId, listener);
            return new AnalyticsConnector.AnalyticsRegistration() {
            };
        }
    }

    @Override
    public void logEvent(String appId, String name, Bundle params) {
        // A null params becomes an empty Bundle, so the gates and analytics.a get a bundle either
        // way; a false from any of the three gates drops the event without an error.
        if (params == null) {
            params = new Bundle();
        }
        if (!c_2.f(appId)) {
            return;
        }
        if (!c_2.c(name, params)) {
            return;
        }
        if (!c_2.d(appId, name, params)) {
            return;
        }
        c_2.b(appId, name, params);
        analytics.a(appId, name, params);
    }
}
