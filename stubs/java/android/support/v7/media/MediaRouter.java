/*
 * Stand-in for mediarouter-v7's android.support.v7.media.MediaRouter: one router per process with
 * the device's own (default) route plus the routes that providers publish (the Cast stand-in
 * publishes its device). Selecting a route tells the callbacks whose selector the route matches.
 * Callbacks run on the thread that selects.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {

    private static MediaRouter sInstance;

    private final List<RouteInfo> mRoutes = new ArrayList<>();
    private final Map<Callback, MediaRouteSelector> mCallbacks = new LinkedHashMap<>();
    private final RouteInfo mDefaultRoute;
    private RouteInfo mSelectedRoute;

    private MediaRouter() {
        mDefaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", new Bundle(), Collections.<String>emptyList());
        mDefaultRoute.mRouter = this;
        mRoutes.add(mDefaultRoute);
        mSelectedRoute = mDefaultRoute;
    }

    /**
     * The context is ignored, and any thread may call in, in this stub; mediarouter throws on a
     * null context and on calls made off the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public synchronized List<RouteInfo> getRoutes() {
        return new ArrayList<>(mRoutes);
    }

    public RouteInfo getDefaultRoute() {
        return mDefaultRoute;
    }

    public synchronized RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    public synchronized void addCallback(MediaRouteSelector selector, Callback callback) {
        mCallbacks.put(callback, selector);
    }

    public synchronized void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /** What a route provider does when it finds a device; a route already known is kept. */
    public void addRoute(RouteInfo route) {
        // Mediarouter has no such public method; there, routes come only from registered route
        // providers.
        synchronized (this) {
            for (RouteInfo known : mRoutes) {
                if (known.getId().equals(route.getId())) {
                    return;
                }
            }
            route.mRouter = this;
            mRoutes.add(route);
        }
        for (Map.Entry<Callback, MediaRouteSelector> entry : callbacks()) {
            if (route.matchesSelector(entry.getValue())) {
                entry.getKey().onRouteAdded(this, route);
            }
        }
    }

    public void selectRoute(RouteInfo route) {
        RouteInfo old;
        synchronized (this) {
            old = mSelectedRoute;
            if (old == route) {
                return;
            }
            mSelectedRoute = route;
        }
        for (Map.Entry<Callback, MediaRouteSelector> entry : callbacks()) {
            if (old.matchesSelector(entry.getValue())) {
                entry.getKey().onRouteUnselected(this, old);
            }
            if (route.matchesSelector(entry.getValue())) {
                entry.getKey().onRouteSelected(this, route);
            }
        }
    }

    private synchronized List<Map.Entry<Callback, MediaRouteSelector>> callbacks() {
        return new ArrayList<>(mCallbacks.entrySet());
    }

    public static abstract class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static class RouteInfo {
        private final String mId;
        private final String mName;
        private final Bundle mExtras;
        private final List<String> mControlCategories;
        private MediaRouter mRouter;

        /**
         * Public in this stub, unlike mediarouter's RouteInfo, which apps cannot construct.
         */
        public RouteInfo(String id, String name, Bundle extras, List<String> controlCategories) {
            mId = id;
            mName = name;
            mExtras = extras;
            mControlCategories = controlCategories;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        public boolean isDefault() {
            return mRouter != null && mRouter.mDefaultRoute == this;
        }

        public boolean isSelected() {
            return mRouter != null && mRouter.getSelectedRoute() == this;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : mControlCategories) {
                if (selector.hasControlCategory(category)) {
                    return true;
                }
            }
            return false;
        }

        public void select() {
            mRouter.selectRoute(this);
        }
    }
}
