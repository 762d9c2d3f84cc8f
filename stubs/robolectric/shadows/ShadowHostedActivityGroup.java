package shadows;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Stand-in for a gap in the host: Robolectric's ActivityGroup answers getCurrentActivity from a
 * field of its own that nothing sets, while the platform answers with the LocalActivityManager's
 * current activity, the tab that MainActivity shows.
 */
@Implements(ActivityGroup.class)
public class ShadowHostedActivityGroup extends ShadowActivityGroup {
	@RealObject
	private ActivityGroup group;

	@Implementation
	@Override
	protected Activity getCurrentActivity() {
		return group.getLocalActivityManager().getCurrentActivity();
	}
}
