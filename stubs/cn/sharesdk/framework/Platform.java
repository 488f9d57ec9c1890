package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK sharing service: one platform a share goes to, known by its name.
 */
public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
