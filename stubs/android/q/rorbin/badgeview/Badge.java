/*
 * Replacement for the badge-view library (not served): a count drawn on a target view.
 * Only the members the app calls.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();
}
