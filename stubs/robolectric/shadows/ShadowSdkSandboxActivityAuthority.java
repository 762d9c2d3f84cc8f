package shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a gap in the host: under Robolectric 4.18.1 on SDK 35, LocalActivityManager's
 * startActivity (MainActivity hosts its tabs that way) fails inside this check because Robolectric's
 * package manager lacks getSdkSandboxPackageName. No intent of this app is an SDK-sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false; the platform inspects the intent.
		return false;
	}
}
