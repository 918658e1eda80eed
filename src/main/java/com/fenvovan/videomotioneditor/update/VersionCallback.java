/*
 * Receives the result of a version check; VersionChecker calls it on the main thread.
 */
package com.fenvovan.videomotioneditor.update;

/**
 * Result of a published-version lookup.
 */
public interface VersionCallback {

    void onResult(String publishedVersion, String versionReleaseDate, boolean isPublished);
}
