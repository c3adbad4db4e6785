// Stand-in for Umeng update (com.umeng.update.UpdateResponse): the description of a found update.
package com.umeng.update;

public class UpdateResponse {

	/** The published versionCode. */
	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
