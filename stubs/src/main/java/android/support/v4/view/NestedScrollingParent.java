package android.support.v4.view;

/**
 * Shim: every served SmartRefreshLayout (refresh-layout-kernel) names the pre-AndroidX interface as its supertype
 * (Gradle's Jetifier would rewrite it); javac needs it to compile com.zaltavia.view.CjyyRefreshLayout.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
