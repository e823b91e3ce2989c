// Stand-in for Simple Facebook's SimpleFacebookConfiguration (com.sromku:simple-fb). The stand-in
// signs nobody in, so the settings are accepted and not kept.
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {

	private SimpleFacebookConfiguration() {
	}

	public static class Builder {

		public Builder setAppId(String appId) {
			return this;
		}

		public Builder setNamespace(String namespace) {
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration();
		}
	}
}
