// Stand-in for a ShareSDK platform (not rebuilt): showUser authorises at once with a stable user id
// and reports onComplete; toString() is left as Java's, so the package name tells the platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean authorised;

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return authorised;
	}

	public boolean isAuthValid() {
		return authorised;
	}

	public void removeAccount() {
		authorised = false;
		db.userId = null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		authorised = true;
		db.userId = getName().toLowerCase() + "00112233445566778899";
		db.userName = getName() + " user";
		db.userIcon = "";
		if (listener != null) {
			listener.onComplete(this, 8, new HashMap<String, Object>());
		}
	}
}
