/*
 * Stand-in for mediarouter-v7's android.support.v7.media.MediaRouteSelector: the control
 * categories a route must offer to be shown or reported.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {

    public static final MediaRouteSelector EMPTY = new MediaRouteSelector(Collections.<String>emptyList());

    private final List<String> mControlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = controlCategories;
    }

    public List<String> getControlCategories() {
        return mControlCategories;
    }

    public boolean hasControlCategory(String category) {
        return mControlCategories.contains(category);
    }

    public boolean isEmpty() {
        return mControlCategories.isEmpty();
    }

    public static final class Builder {
        private final List<String> mCategories = new ArrayList<>();

        /**
         * A null category is added in this stub, unlike mediarouter, which throws
         * IllegalArgumentException.
         */
        public Builder addControlCategory(String category) {
            if (!mCategories.contains(category)) {
                mCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(mCategories));
        }
    }
}
