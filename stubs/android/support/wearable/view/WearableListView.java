// Stand-in for the watch UI library's list (not served): only the interface of a row that changes
// its look when it comes to the centre of the list.
package android.support.wearable.view;

public class WearableListView {

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }
}
